package com.torravel.foreign.base.view;

import android.content.Context;

/**
 * A view that shows a loading state while a call runs.
 */
public interface PageView {

    void showLoading();

    void hideLoading();

    /** Called when a call fails, so the view can offer to reload. */
    void refresh();

    Context getContext();
}
