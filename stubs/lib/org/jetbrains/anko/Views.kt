// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: the view builders.
// A builder makes the view with its parent's context, runs `init` on it, then adds it to the
// parent. Built on an activity, the view becomes the activity's content view; built on a plain
// context, it is returned unattached for the caller to place.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout {
    // This stub's getContext accepts only a View parent and throws IllegalArgumentException for
    // any other ViewManager, so building inside an AnkoContext fails here, while Anko takes the
    // context from the AnkoContext.
    val ctx = AnkoInternals.getContext(this)
    val view = `$$Anko$Factories$Sdk15ViewGroup`.LINEAR_LAYOUT(ctx).apply { orientation = LinearLayout.VERTICAL }
    view.init()
    // When the parent is a ViewManager but not a ViewGroup, this stub adds the view with its own
    // layout params, or with wrap_content both ways if it has none; Anko throws for such a parent
    // instead.
    AnkoInternals.addView(this, view)
    return view
}

inline fun Context.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout {
    val ctx = this
    val view = `$$Anko$Factories$Sdk15ViewGroup`.LINEAR_LAYOUT(ctx).apply { orientation = LinearLayout.VERTICAL }
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun Activity.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout {
    val ctx = this
    val view = `$$Anko$Factories$Sdk15ViewGroup`.LINEAR_LAYOUT(ctx).apply { orientation = LinearLayout.VERTICAL }
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView {
    val ctx = AnkoInternals.getContext(this)
    val view = `$$Anko$Factories$Sdk15ViewGroup`.SCROLL_VIEW(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout {
    val ctx = AnkoInternals.getContext(this)
    val view = `$$Anko$Factories$Sdk15ViewGroup`.LINEAR_LAYOUT(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun Activity.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout {
    val ctx = this
    val view = `$$Anko$Factories$Sdk15ViewGroup`.LINEAR_LAYOUT(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout {
    val ctx = AnkoInternals.getContext(this)
    val view = `$$Anko$Factories$Sdk15ViewGroup`.RELATIVE_LAYOUT(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun Context.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout {
    val ctx = this
    val view = `$$Anko$Factories$Sdk15ViewGroup`.RELATIVE_LAYOUT(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun Activity.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout {
    val ctx = this
    val view = `$$Anko$Factories$Sdk15ViewGroup`.RELATIVE_LAYOUT(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout {
    val ctx = AnkoInternals.getContext(this)
    val view = _FrameLayout(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun Context.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout {
    val ctx = this
    val view = _FrameLayout(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView {
    val ctx = AnkoInternals.getContext(this)
    val view = `$$Anko$Factories$Sdk15View`.TEXT_VIEW(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView {
    val ctx = AnkoInternals.getContext(this)
    val view = `$$Anko$Factories$Sdk15View`.IMAGE_VIEW(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.button(init: Button.() -> Unit = {}): Button {
    val ctx = AnkoInternals.getContext(this)
    val view = Button(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.view(init: View.() -> Unit = {}): View {
    val ctx = AnkoInternals.getContext(this)
    val view = View(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.space(init: Space.() -> Unit = {}): Space {
    val ctx = AnkoInternals.getContext(this)
    val view = Space(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.progressBar(init: ProgressBar.() -> Unit = {}): ProgressBar {
    val ctx = AnkoInternals.getContext(this)
    val view = ProgressBar(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
