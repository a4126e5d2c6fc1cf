/*
 * getItemOffsets asks the layout manager whether the list scrolls horizontally and puts the gap on
 * each item's right edge if so, on its bottom edge otherwise.
 */
package com.torravel.foreign.other.widget.recycleview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size (px) after every item but the last, along the list's direction.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A child with no adapter position (negative), or a list with no adapter, gets no gap,
        // like the last item.
        if (adapter == null || position < 0 || position == adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // With no layout manager the list counts as vertical.
        boolean horizontal = lm != null && lm.canScrollHorizontally();
        outRect.set(0, 0, horizontal ? space : 0, horizontal ? 0 : space);
    }
}
