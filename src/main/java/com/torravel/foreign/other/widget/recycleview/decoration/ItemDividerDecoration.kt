/*
 * Draws solid divider rectangles beside and below each visible RecyclerView item, in one colour
 * and thickness set through the nested Builder. onDraw paints vertical dividers at each child's
 * right edge, then horizontal ones at its bottom edge. It skips the last adapter item unless
 * drawLast is set, and skips any adapter position listed in the matching exclude list. Item
 * offsets are not enlarged, so dividers share space with neighbouring views and margins.
 */
package com.torravel.foreign.other.widget.recycleview.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.torravel.foreign.other.utils.DensityUtil

/**
 * recycleview item 分割线
 */
class ItemDividerDecoration: RecyclerView.ItemDecoration() {
    private var color: Int = 0
    private var width:Float = 0.toFloat()

    private var horizontalInset: Int = 0
    private var drawLast: Boolean = false
    private var verticalInset: Int = 0
    /**
     * Adapter positions to skip, for right-edge and bottom-edge dividers respectively; callers
     * fill these lists directly.
     */
    val verticalExcludes = ArrayList<Int>()
    val horizontalExcludes = ArrayList<Int>()

    // Item offsets are left unchanged
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if(isLastItem(parent, view)) return
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val paint = Paint()
        paint.color = color
        drawVerticalDividers(c, parent, paint)
        drawHorizontalDividers(c, parent, paint)
    }

    fun drawHorizontalDividers(c: Canvas, parent: RecyclerView, paint: Paint) {
        (0..parent.childCount - 1).forEach {
            val child = parent.getChildAt(it)
            val position = parent.getChildAdapterPosition(child)

            if(isLastItem(parent, child) || horizontalExcludes.contains(position)) return@forEach
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The horizontal bar spans the child inset by horizontalInset and is extended left by
            // width; for example, width 3 and bottom 100 with no margin give a bar from y 100 to
            // 103.
            val left = child.left + horizontalInset - width
            val right = child.right - horizontalInset
            val top = child.bottom + params.bottomMargin
            val bottom = top + width

            c.drawRect(left, top.toFloat(), right.toFloat(), bottom, paint)
        }
    }

    private fun drawVerticalDividers(canvas: Canvas, view: RecyclerView, paint: Paint) {
        (0..view.childCount - 1).forEach {
            val child = view.getChildAt(it)
            val position = view.getChildAdapterPosition(child)

            if(isLastItem(view, child)
                    || verticalExcludes.contains(position)) {
                return@forEach
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.top + verticalInset
            val bottom = child.bottom - verticalInset
            // The vertical bar starts just past the right margin and is width wide, with its
            // height trimmed by verticalInset at both ends.
            val left = child.right + params.rightMargin
            val right = left + width

            canvas.drawRect(left.toFloat(), top.toFloat(), right, bottom.toFloat(), paint)
        }
    }

    /**
     * True only when drawLast is false and the child is the adapter's final item; the adapter must
     * be attached, because !! throws otherwise.
     */
    private fun isLastItem(view: RecyclerView, child: View) = !drawLast && view.getChildAdapterPosition(child) == view.adapter!!.itemCount - 1

    class Builder() {
        private var color: Int = 0
        private var width:Float = 0.toFloat()
        private var horizontalInset: Int = 0
        private var drawLast: Boolean = false
        private var verticalInset: Int = 0

        fun setColor(color: Int): Builder {
            this.color = color
            return this
        }

        fun setWidth(width: Float) = apply { this.width = width }

        fun setDrawLast(drawLast: Boolean) = apply { this.drawLast = drawLast }

        fun setVerticalInset(verticalInset: Int) = apply { this.verticalInset = verticalInset }

        /**
         * applyDefaults here resolves to the Builder, so a 1dp default width is set before the
         * fields are copied into the decoration.
         */
        fun build() = ItemDividerDecoration().apply {
            applyDefaults()
            color = this@Builder.color
            width = this@Builder.width
            verticalInset = this@Builder.verticalInset
            horizontalInset = this@Builder.horizontalInset
            drawLast = this@Builder.drawLast
        }

        fun applyDefaults() {
            if (width == 0f) width = DensityUtil.dpToPx(1f).toFloat()
        }
    }
}
