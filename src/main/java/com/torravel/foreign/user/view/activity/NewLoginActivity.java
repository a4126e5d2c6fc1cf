/*
 * Login screen. initView masks the password field, connects LoginPresenter and, when launched with
 * the upgrade flag, records the app version and tries an automatic login with the saved session
 * key. onResume refills the email field from the stored account, and the login button hands the
 * typed email and password to the presenter. Other links open the forgot-password, register and
 * feedback screens, and onViewDestroyed leaves for MainActivity in a fresh task.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.BaseApplication;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.torravel.foreign.user.presenter.LoginPresenter;
import com.torravel.foreign.user.view.contract.ContextProvider;
import com.torravel.health.ui.base.CachedViewBase;
import com.yolanda.foreign.R;

public class NewLoginActivity extends CachedViewBase implements ContextProvider {
    @Bind(R.id.loginEmailAddressEt)
    EditTextWithClear loginEmailAddressEt;
    @Bind(R.id.loginPasswordEt)
    EditTextWithClear loginPasswordEt;
    @Bind(R.id.forgetPwdTv)
    TextView forgetPwdTv;
    @Bind(R.id.loginBtn)
    Button loginBtn;
    @Bind(R.id.useRegisterBtn)
    TextView useRegisterBtn;
    @Bind(R.id.backgroundRly)
    ViewGroup backgroundRly;
    @Bind(R.id.feedBack)
    TextView feedBack;


    AppConfig preferences = AppConfig.getExistingInstance();
    LoginPresenter presenter = new LoginPresenter();

    @Override
    protected void initView() {

        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.LoginAndRegister_login));
        loginPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The view must be set before the automatic presenter.login below can run.
        presenter.setView(this);
        //需要时清除升级数据
        if (getIntent().getBooleanExtra("key_need_clear_upgrade_data", false)) {
            SharedPreferences.Editor editor = preferences.editPersistent();
            // Stores the running ApiConfig.appVersion and drops key_new_version; apply then writes
            // the change in the background.
            editor.putString("key_version_code", ApiConfig.appVersion);
            editor.remove("key_new_version");
            editor.apply();
            // The session key is read before the old user data is cleared, then passed to login
            // as the user name. A null key skips the automatic login.
            String userName = ((BaseApplication) getApplication()).getSessionKey();
            ((BaseApplication) getApplication()).clearUserData();
            if(userName!=null){
                presenter.login(userName);
            }
        }
    }

    /**
     * Only calls super and does not call setIntent, so getIntent keeps returning the launching
     * intent and an upgrade flag on a new intent is not handled.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a stored non-blank account overwrites whatever the user typed
        // before leaving; a blank or missing account leaves the field alone.
        if (StringUtil.isNotBlank(preferences.getString("login_account", null, true))) {
            loginEmailAddressEt.setText(preferences.getString("login_account", null, true));
        }
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_login_activity;
    }

    @Override
    protected void initData() {
        loginBtn.setBackground(DrawableUtils.createButtonDrawable(getSavedVersion()));
        forgetPwdTv.setTextColor(getSavedVersion());
        feedBack.setTextColor(getSavedVersion());
        useRegisterBtn.setTextColor(getSavedVersion());
    }

    /**
     * 点击忘记密码
     */
    @OnClick(R.id.forgetPwdTv)
    public void onClickForgetPwdTv() {
        // Passes the current email text, possibly empty, to ForgetPwdActivity's start intent.
        this.startActivity(ForgetPwdActivity.getStartIntent(this, loginEmailAddressEt.getText().toString()));
    }

    /**
     * 点击登录
     * 发送登录请求
     */
    @OnClick(R.id.loginBtn)
    public void onClickLoginBtn() {
        String loginEmailAddress = loginEmailAddressEt.getText().toString();
        String loginUserPwdStr = loginPasswordEt.getText().toString();
        // No checks happen here: even empty strings are handed as-is to loginWithPassword.
        presenter.loginWithPassword(loginEmailAddress, loginUserPwdStr);
    }


    @OnClick(R.id.useRegisterBtn)
    public void onClickRegisterBtn() {
        startActivity(new Intent(this, UserRegisterActivity.class));
    }

    /**
     * 点击feedBack
     */
    @OnClick(R.id.feedBack)
    public void onClickFeedBackTv() {
        startActivity(FeedBackTypeActivity.Companion.newIntent(this));
    }

    @Override
    public void onViewDestroyed() {
        // addFlags keeps the intent's existing flags and adds FLAG_ACTIVITY_NEW_TASK with
        // FLAG_ACTIVITY_CLEAR_TASK.
        Intent i = MainActivity.createLoginIntent(NewLoginActivity.this, true);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // finish comes after startActivity, so this screen closes only once the new task has been
        // requested.
        startActivity(i);
        finish();
    }
}
