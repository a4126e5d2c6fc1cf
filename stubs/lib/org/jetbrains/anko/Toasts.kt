// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: short toasts.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows [message] in a short toast and returns it. */
fun Context.toast(message: CharSequence): Toast =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/** Shows the string resource [message] in a short toast and returns it. */
fun Context.toast(message: Int): Toast =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
