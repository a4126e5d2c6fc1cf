// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: the helpers the view
// builders use to reach a parent's context and to attach a freshly built view to its parent.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ContextThemeWrapper

object AnkoInternals {

    /** The context a child of [manager] is built with. */
    fun getContext(manager: ViewManager): Context = when (manager) {
        is View -> manager.context
        else -> throw IllegalArgumentException("$manager is not a View, so it has no context")
    }

    /** Wraps [ctx] in [theme] when one is given (0 means none). */
    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
            if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)

    /** Adds [view] to [manager] as its last child. */
    fun <T : View> addView(manager: ViewManager, view: T) {
        when (manager) {
            is ViewGroup -> manager.addView(view)
            else -> manager.addView(view, view.layoutParams ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * A view built on a plain context has no parent to join: it stays unattached and the caller
     * places it (an activity's content is set only through the Activity overload).
     */
    @Suppress("UNUSED_PARAMETER")
    fun <T : View> addView(ctx: Context, view: T) {
    }

    /** A view built on an activity becomes its content view. */
    fun <T : View> addView(activity: Activity, view: T) {
        activity.setContentView(view)
    }
}
