// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: `ctx`.
package org.jetbrains.anko

import android.content.Context

/** The context itself (for an activity, the activity). */
val Context.ctx: Context
    get() = this
