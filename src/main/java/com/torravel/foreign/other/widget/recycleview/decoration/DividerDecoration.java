/*
 * getItemOffsets reserves size pixels below each row (or to its right for VERTICAL), and onDraw
 * paints a rectangle in the paint's colour into that space for each attached child. Both skip the
 * last adapter item through isLast unless showLastDivider is set, so the gap and the line are
 * dropped together. Instances are set up only through Builder.build(), which copies its fields
 * into a new decoration.
 */
package com.torravel.foreign.other.widget.recycleview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * List divider: a line of the given colour and size after each row (none after the last unless
 * asked). HORIZONTAL lines go under rows of a vertical list, VERTICAL lines to the right of the
 * items of a horizontal list. marginStart/marginEnd inset the line at both its ends.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Paint paint = new Paint();
    /**
     * Line thickness in pixels: the height for HORIZONTAL and the width for VERTICAL, and also the
     * gap getItemOffsets reserves.
     */
    private int size = 1;
    private int marginStart;
    private int marginEnd;
    private boolean showLastDivider;
    private int orientation = HORIZONTAL;

    public int getDividerHeight() {
        return size;
    }

    /**
     * Compares the child's adapter position with the adapter's final index; with no adapter, no
     * row counts as last.
     */
    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter != null && position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!showLastDivider && isLast(view, parent)) {
            // No offset here, and onDraw skips the same row, so no gap or line follows the last
            // item.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently laid out are visited, so lines are drawn just for visible rows.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!showLastDivider && isLast(child, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // Starts past the child's right margin, where getItemOffsets left size pixels
                // free.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop() + marginStart, left + size, child.getBottom() - marginEnd, paint);
            } else {
                int top = child.getBottom() + lp.bottomMargin;
                // Spans the list's width inside its padding, inset by the margins; e.g. width 360,
                // padding 16 on each side and marginStart 10 give x from 26 to 344.
                c.drawRect(parent.getPaddingLeft() + marginStart, top,
                        parent.getWidth() - parent.getPaddingRight() - marginEnd, top + size, paint);
            }
        }
    }

    public static class Builder {
        private int color = 0xFFE5E5E5;
        private int size = 1;
        private int marginStart;
        private int marginEnd;
        private boolean showLastDivider;
        private int orientation = HORIZONTAL;

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * Alias of setColor; size() likewise aliases setHeight.
         */
        public Builder color(int color) {
            return setColor(color);
        }

        public Builder setHeight(int size) {
            this.size = size;
            return this;
        }

        public Builder size(int size) {
            return setHeight(size);
        }

        public Builder setMarginStart(int margin) {
            this.marginStart = margin;
            return this;
        }

        public Builder setMarginEnd(int margin) {
            this.marginEnd = margin;
            return this;
        }

        /** The same inset at both ends. */
        public Builder margin(int margin) {
            this.marginStart = margin;
            this.marginEnd = margin;
            return this;
        }

        public Builder setShowLastDivider(boolean show) {
            this.showLastDivider = show;
            return this;
        }

        /**
         * Any value other than VERTICAL is treated as HORIZONTAL, since both the offsets and the
         * drawing test only for VERTICAL.
         */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Each call makes a new decoration with its own Paint, so later builder changes do not
         * affect decorations already built.
         */
        public DividerDecoration build() {
            DividerDecoration d = new DividerDecoration();
            d.paint.setColor(color);
            d.size = size;
            d.marginStart = marginStart;
            d.marginEnd = marginEnd;
            d.showLastDivider = showLastDivider;
            d.orientation = orientation;
            return d;
        }
    }
}
