// Stand-in for Anko's recyclerview-v7 module (org.jetbrains.anko.recyclerview.v7), which no
// registry here serves: the RecyclerView builder and its `lparams`.
package org.jetbrains.anko.recyclerview.v7

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.wrapContent

open class _RecyclerView(ctx: Context) : RecyclerView(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: RecyclerView.LayoutParams.() -> Unit = {}): T {
        val params = RecyclerView.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

inline fun ViewManager.recyclerView(init: _RecyclerView.() -> Unit = {}): RecyclerView {
    // As in the builders in Views.kt, a parent that is not a View throws here, where Anko also
    // accepts an AnkoContext.
    val view = _RecyclerView(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
