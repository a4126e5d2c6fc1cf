/*
 * onMeasure binds and measures every adapter item through the Recycler, sums their heights with
 * margins and keeps the widest, then adds dividers and padding before clamping to the parent's
 * spec. Give setDividerHeight the same thickness the list's divider decoration uses (for instance
 * DividerDecoration.getDividerHeight()), or the height is off by the difference at every gap.
 */
package com.torravel.foreign.other.widget.recycleview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical LinearLayoutManager that lets a RecyclerView in a wrap_content (dialog or popup) take
 * the size of all its rows: the height is the sum of the rows plus a divider between each two,
 * the width the widest row.
 */
public class ExtendLinearLayoutManager extends LinearLayoutManager {

    /**
     * Pixels added for each gap between two rows; 0 until set.
     */
    private int dividerHeight;

    public ExtendLinearLayoutManager(Context context) {
        super(context);
    }

    public ExtendLinearLayoutManager setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public ExtendLinearLayoutManager divider(int dividerHeight) {
        return setDividerHeight(dividerHeight);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = state.getItemCount();
        // An empty list falls back to LinearLayoutManager's own measuring.
        if (count == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = 0;
        int height = 0;
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            // An UNSPECIFIED height lets each row report its natural height rather than one
            // limited by the list's current bound.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    getPaddingTop() + getPaddingBottom(), lp.height);
            view.measure(childWidthSpec, childHeightSpec);
            width = Math.max(width, view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height += view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Returned to the pool so a later layout can reuse the view.
            recycler.recycleView(view);
        }
        // Example: 3 rows of 48 px with a 1 px divider give 144 + 2 = 146 before padding.
        height += dividerHeight * (count - 1);
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY) width = View.MeasureSpec.getSize(widthSpec);
        // EXACTLY keeps the given size; AT_MOST caps the sum, e.g. 146 under a 120 limit becomes
        // 120; UNSPECIFIED keeps the full sum.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) height = View.MeasureSpec.getSize(heightSpec);
        else if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST) height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        setMeasuredDimension(width, height);
    }
}
