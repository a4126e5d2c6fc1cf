package com.torravel.foreign.other.widget.slide;

import android.content.Context;

import com.torravel.foreign.other.widget.swipe.SwipeLayout;

/**
 * The row type {@link SlideHelper} reports deletes for: a {@link SwipeLayout} (content slides
 * left to uncover a delete button).
 */
public class SlideItemView extends SwipeLayout {

    public SlideItemView(Context context) {
        super(context);
    }
}
