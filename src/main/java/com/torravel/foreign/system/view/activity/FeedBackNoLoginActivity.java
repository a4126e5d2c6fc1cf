package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Feedback from someone not logged in (for example about the email code that did not arrive):
 * the reply address is typed in.
 */
public class FeedBackNoLoginActivity extends FeedBackActivity {

    public static Intent createIntent(Context context, int type) {
        return new Intent(context, FeedBackNoLoginActivity.class).putExtra(EXTRA_TYPE, type);
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    protected boolean isEmailInput() {
        return true;
    }
}
