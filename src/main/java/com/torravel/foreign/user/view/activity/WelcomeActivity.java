/*
 * Shows the entry screen with two buttons, one leading to registration and one to login. The
 * register button is filled with the color from getSavedVersion(). The login button uses that
 * color for its text on a white background. Both backgrounds pass 125 to
 * DrawableUtils.createBackground.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.health.ui.base.CachedViewBase;
import com.yolanda.foreign.R;

public class WelcomeActivity extends CachedViewBase {

    @Bind(R.id.registerBtn)
    Button registerBtn;
    @Bind(R.id.loginBtn)
    Button loginBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_activity;
    }

    @Override
    protected void initView() {
        loginBtn.setTextColor(getSavedVersion());
    }

    @Override
    protected void initData() {
        registerBtn.setBackground(DrawableUtils.createBackground(getSavedVersion(), 125));
        loginBtn.setBackground(DrawableUtils.createBackground(Color.WHITE, 125));
    }

    /**
     * 注册
     */
    @OnClick(R.id.registerBtn)
    public void onClickRegister() {
        // Registration begins at PrivacyPolicyActivity with url_type 3, not at
        // UserRegisterActivity directly.
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url_type", 3);
        startActivity(intent);
    }

    /**
     * 登录
     */
    @OnClick(R.id.loginBtn)
    public void onClickLogin() {
        // This is the same branch as the sign-up screen's login link: a changed version selects
        // the clear-upgrade login intent.
        if (AppConfig.getExistingInstance().isVersionChanged()) {
            startActivity(LoginActivity.createClearUpgradeIntent(this));
        } else {
            startActivity(LoginActivity.createIntent(this));
        }
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        return intent;
    }
}
