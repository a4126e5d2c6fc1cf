/*
 * Supplies helpers for Anko layouts: factories for a title bar, a circle image, a horizontal
 * linear layout and a preset pull-to-refresh layout, plus divider setup for linear layouts.
 */
package com.torravel.health.style

import android.content.Context
import android.view.ViewManager
import android.widget.LinearLayout
import com.torravel.foreign.other.widget.imageview.CircleImageView
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.health.widget.drawable.DividerDrawable
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView

// Vertical layouts get a divider of the given height, horizontal ones of the given width.
fun LinearLayout.applyDivider(dividerHeight: Int) {
    if (orientation == LinearLayout.VERTICAL) {
        dividerDrawable = DividerDrawable(0, dividerHeight)
    } else {
        dividerDrawable = DividerDrawable(dividerHeight, 0)
    }
    // Dividers appear only between children, never before the first or after the last.
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
}

val titleBarFactory: (Context) -> TitleBar = { context -> TitleBar(context) }
val circleImageFactory: (Context) -> CircleImageView = { context -> CircleImageView(context) }

/** Adds the app's title bar to the layout being built (Anko DSL). */
fun ViewManager.titleBar(init: TitleBar.() -> Unit = {}): TitleBar = ankoView(titleBarFactory, 0, init)
val linearLayoutFactory: (Context) -> _LinearLayout = { context: Context ->
    _LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }
}
val ptrLayoutFactory: (Context) -> PtrClassicFrameLayout = { context: Context ->
    PtrClassicFrameLayout(context).apply {
        setDurationToClose(200)
        setDurationToCloseHeader(1000)
        setKeepHeaderWhenRefresh(true)
        setPullToRefresh(false)
        // Resistance divides the finger's travel, so a 170 px drag moves the header 100 px; with
        // pull-to-refresh off, refresh starts on release rather than once the pull passes the
        // trigger point.
        setResistance(1.7f)
    }
}
