// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: `ankoView` under the
// package later Anko versions put it in; the same builders as org.jetbrains.anko.custom.ankoView.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView as customAnkoView

inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, theme: Int = 0, init: T.() -> Unit): T =
        customAnkoView(factory, theme, init)

inline fun <T : View> Context.ankoView(factory: (Context) -> T, theme: Int = 0, init: T.() -> Unit): T =
        customAnkoView(factory, theme, init)
