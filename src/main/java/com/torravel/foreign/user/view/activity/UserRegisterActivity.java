/*
 * Runs the sign-up screen. It checks the email and both password entries, shows the first failing
 * rule as a toast, and passes a valid email and password to RegisterPresenter to check the account
 * and register. initView must run before any click on next, since it creates the presenter and
 * masks both password fields. initData colors the links and the next button with the value from
 * getSavedVersion(). The login and feedback links only start other activities.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.view.ActivityHost;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.torravel.foreign.user.presenter.RegisterPresenter;
import com.torravel.health.ui.base.CachedViewBase;
import com.yolanda.foreign.R;

/**
 * 注册页面
 */
public class UserRegisterActivity extends CachedViewBase implements ActivityHost{

    /**
     * Time in milliseconds of the last click on next that passed the rapid-click check. It starts
     * at 0, so the first click is always accepted.
     */
    private long lastClickTime;
    @Bind(R.id.emailEt)
    EditTextWithClear emailEt;
    @Bind(R.id.passwordEt)
    EditTextWithClear passwordEt;
    @Bind(R.id.surePwdEt)
    EditTextWithClear surePwdEt;
    @Bind(R.id.nextBtn)
    Button nextBtn;
    @Bind(R.id.loginTv)
    TextView loginTv;
    @Bind(R.id.feedBack)
    TextView feedBack;

    RegisterPresenter registerPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getResources().getString(R.string.LoginAndRegister_jionYolanda));
        registerPresenter = new RegisterPresenter();
        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        surePwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void initData() {
        loginTv.setTextColor(getSavedVersion());
        feedBack.setTextColor(getSavedVersion());
        nextBtn.setBackground(DrawableUtils.createBackground(getSavedVersion()));
    }

    /**
     * 反馈
     */
    @OnClick(R.id.feedBack)
    public void onClickFeedBackTv() {
        startActivity(FeedBackTypeActivity.Companion.newIntent(this));
    }

    /**
     * 登录
     */
    @OnClick(R.id.loginTv)
    public void onClickLogin() {
        // When AppConfig reports a changed version, the login screen opens through the
        // clear-upgrade intent instead of the plain one.
        if (AppConfig.getExistingInstance().isVersionChanged()) {
            startActivity(LoginActivity.createClearUpgradeIntent(this));
        } else {
            startActivity(LoginActivity.createIntent(this));
        }
    }

    /**
     * 下一步
     */
    @OnClick(R.id.nextBtn)
    public void onClickNext() {
        String message = null;
        String email = emailEt.getText().toString();
        String password = passwordEt.getText().toString();
        String surePwd = surePwdEt.getText().toString();
        // The checks run in a fixed order and only the first failure is shown: blank email,
        // malformed email, blank password, blank confirmation, password format, then mismatch.
        if (StringUtil.isBlank(email)) {
            message = getResources().getString(R.string.RegisterViewController_emailIsEmpty);
        } else if (StringUtil.isNotBlank(email) && !StringUtil.isValidEmail(email)) {
            message = getResources().getString(R.string.register_email_error);
        } else if (StringUtil.isBlank(password)) {
            message = getResources().getString(R.string.RegisterViewController_passwordIsEmpty);
        } else if (StringUtil.isBlank(surePwd)) {
            message = getResources().getString(R.string.RegisterViewController_confirmPasswordIsEmpty);
        } else if (password.equals(surePwd) && !StringUtil.isValidPassword(password)) {
            message = getResources().getString(R.string.register_password);
        } else if (!StringUtil.isBlank(password) && !StringUtil.isValidPassword(password)) {
            message = getResources().getString(R.string.password_format_error);
        } else if (!password.equals(surePwd)) {
            message = getResources().getString(R.string.RegisterViewController_passwordIsSame);
        }
        if (message != null) {
            ToastUtil.show((Context) UserRegisterActivity.this, message);
            return;
        }
        // The rapid-click check comes after validation, so a failed attempt always shows a toast
        // and never moves lastClickTime.
        if (isRapidClick()) {
            return;
        } else {
            registerPresenter.checkAccountAndRegister(email, password, UserRegisterActivity.this);
        }
    }

    /**
     * Returns true when the last accepted click was more than 0 and under 1000 ms ago, and then
     * leaves the stored time alone; otherwise it stores the current time. For example, after a
     * click accepted at 5000, a click at 5600 is rapid (600 ms) and one at 6100 is accepted (1100
     * ms). A gap of 0, or a negative gap after a clock change, counts as not rapid.
     */
    public boolean isRapidClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) > 0 && (curClickTime - lastClickTime) < 1000) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }

}
