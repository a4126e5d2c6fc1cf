package com.torravel.health.widget.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A transparent divider of a fixed size, used by LinearLayout.setDividerDrawable to space children:
 * it draws nothing and only reports its width and height.
 */
class DividerDrawable(private val width: Int, private val height: Int) : Drawable() {

    /** The same size both ways, for layouts of either orientation. */
    constructor(size: Int) : this(size, size)

    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height

    override fun draw(canvas: Canvas) {
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
