package com.torravel.foreign.base.view;

import android.content.Context;
import android.content.Intent;

/**
 * A screen as its presenters see it: a context and the ways to open the next screen.
 */
public interface ActivityHost {

    Context getHostContext();

    void startActivity2(Intent intent);

    /** Opens the next screen in place of this one. */
    void startActivityForResult2(Intent intent);

    /** Opens the next screen in place of this one. */
    default void navigateTo(Intent intent) {
        startActivityForResult2(intent);
    }

    void finish();
}
