/*
 * Collects a feedback text, plus a reply email in subclasses that ask for one, and sends it
 * through FeedbackRemote with the category passed in the launching intent. initView finds the
 * views and wires the submit button, and initData themes the title bar and the button. submit
 * checks the input, disables the button while the request runs, and then either closes the screen
 * on success or re-enables the button on error.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.system.usecase.FeedbackRemote;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.cache.UserCache;
import com.yolanda.foreign.R;

import rx.Subscriber;

/**
 * Writes one feedback of the category chosen on FeedBackTypeActivity and sends it to the server
 * (feedbacks/user_feedback.json) with the account's email.
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * Intent key for the category; the no-login subclass builds its intent with the same key, and
     * a missing extra reads as 0.
     */
    static final String EXTRA_TYPE = "feedback_type";

    EditText emailEt;
    EditText contentEt;
    Button submitBtn;
    int feedbackType;
    FeedbackRemote feedbackRemote = new FeedbackRemote();

    public static Intent createIntent(Context context, int type) {
        return new Intent(context, FeedBackActivity.class).putExtra(EXTRA_TYPE, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_feed_back_activity;
    }

    /**
     * The email typed by the user; the logged-in screen uses the account's email instead.
     */
    protected boolean isEmailInput() {
        // Returning false hides the email field, and submit then takes the address from the cached
        // master user.
        return false;
    }

    @Override
    protected void initView() {
        feedbackType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        getTitleBar().setCaptionText(getResources().getString(R.string.SystemViewController_feedback));
        emailEt = (EditText) findViewById(R.id.emailEt);
        contentEt = (EditText) findViewById(R.id.contentEt);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        emailEt.setVisibility(isEmailInput() ? View.VISIBLE : View.GONE);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        // Uses submitBtn, so initView must already have assigned the views.
        getTitleBar().applyThemeColor(getSavedVersion());
        submitBtn.setBackground(DrawableUtils.createButtonBackground(getSavedVersion()));
    }

    void submit() {
        String content = contentEt.getText().toString().trim();
        User account = UserCache.instance.getMasterUser();
        // With no master user, or one with no stored email, this falls back to "", which is still
        // sent because the check below tests the email only in input mode.
        String email = isEmailInput() ? emailEt.getText().toString().trim()
                : account != null && account.email != null ? account.email : "";
        if (TextUtils.isEmpty(content) || (isEmailInput() && TextUtils.isEmpty(email))) {
            Toast.makeText(this, getString(R.string.system_feedback_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Blocks a second send while the request is pending; only onError turns the button back
        // on, because success finishes the screen.
        submitBtn.setEnabled(false);
        feedbackRemote.submitFeedback(email, content, "", feedbackType).subscribe(new Subscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject json) {
                Toast.makeText(FeedBackActivity.this, getString(R.string.system_feedback_sent), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                submitBtn.setEnabled(true);
                Toast.makeText(FeedBackActivity.this, getString(R.string.bad_network), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
