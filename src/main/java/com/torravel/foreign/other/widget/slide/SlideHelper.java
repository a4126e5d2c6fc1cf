package com.torravel.foreign.other.widget.slide;

import com.torravel.foreign.other.widget.swipe.SwipeLayout;

/**
 * The swipe {@link com.torravel.foreign.other.widget.swipe.SlideHelper} for rows that are
 * {@link SlideItemView}s, with its own listener type, and a lock that keeps the rows still (the
 * open row open) while a delete is being confirmed or carried out.
 */
public class SlideHelper extends com.torravel.foreign.other.widget.swipe.SlideHelper {

    private OnSlideListener slideListener;

    public interface OnSlideListener {
        /** The delete button of this row (at this adapter position) was tapped. */
        void onSlideDelete(SlideItemView view, int position);
    }

    public void setListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    /** Rows stop sliding until unlockSlide() or the list's data changes. */
    public void lockSlide() {
        locked = true;
    }

    /** Rows slide again; the open row closes. */
    public void unlockSlide() {
        locked = false;
        closeOpened();
    }

    @Override
    protected void dispatchDelete(SwipeLayout row, int position) {
        if (slideListener != null && row instanceof SlideItemView) {
            slideListener.onSlideDelete((SlideItemView) row, position);
        } else {
            super.dispatchDelete(row, position);
        }
    }
}
