package com.torravel.foreign.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * What to draw under one row of a list: nothing, or a line of a size and colour inset at both ends.
 */
sealed class ListDecoration {
    object NONE : ListDecoration()

    class Divider(val size: Int, val marginStart: Int, val marginEnd: Int, val color: Int) : ListDecoration()
}

/**
 * An item decoration that asks provider(view, position, parent, state) what to draw under each row.
 */
fun BaseListAdapter<*, *>.decoration(provider: (View, Int, RecyclerView, RecyclerView.State?) -> ListDecoration): RecyclerView.ItemDecoration {
    return object : RecyclerView.ItemDecoration() {
        private val paint = Paint()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val d = if (position >= 0) provider(view, position, parent, state) else ListDecoration.NONE
            outRect.set(0, 0, 0, if (d is ListDecoration.Divider) d.size else 0)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position < 0) continue
                val d = provider(child, position, parent, state)
                if (d is ListDecoration.Divider) {
                    paint.color = d.color
                    val top = child.bottom.toFloat()
                    c.drawRect((child.left + d.marginStart).toFloat(), top, (child.right - d.marginEnd).toFloat(), top + d.size, paint)
                }
            }
        }
    }
}
