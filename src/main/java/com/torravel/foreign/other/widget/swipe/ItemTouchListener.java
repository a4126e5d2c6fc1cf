package com.torravel.foreign.other.widget.swipe;

/**
 * The swipe {@link SlideHelper} for rows that are {@link SwipeItemView}s, with its own listener
 * type: a tap on a row's uncovered delete button asks the listener to confirm the delete.
 */
public class ItemTouchListener extends SlideHelper {

    private OnSlideListener slideListener;

    public interface OnSlideListener {
        /** The delete button of this row (at this adapter position) was tapped. */
        void showDeleteDialog(SwipeItemView item, int position);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    /** Slides the open row (if any) back closed. */
    public void close() {
        closeOpened();
    }

    /** The list's rows changed: the open row closes at once. */
    public void notifyDataSetChanged() {
        onDataChanged();
    }

    @Override
    protected void dispatchDelete(SwipeLayout row, int position) {
        if (slideListener != null && row instanceof SwipeItemView) {
            slideListener.showDeleteDialog((SwipeItemView) row, position);
        } else {
            super.dispatchDelete(row, position);
        }
    }
}
