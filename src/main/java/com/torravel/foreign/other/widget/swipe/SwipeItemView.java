package com.torravel.foreign.other.widget.swipe;

import android.content.Context;

/**
 * The row type {@link ItemTouchListener} reports deletes for: a {@link SwipeLayout} (content
 * slides left to uncover a delete button).
 */
public class SwipeItemView extends SwipeLayout {

    public SwipeItemView(Context context) {
        super(context);
    }
}
