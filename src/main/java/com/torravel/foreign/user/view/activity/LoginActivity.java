/*
 * Login screen that prefills the last account from persistent AppConfig preferences, restores a
 * saved password when the remember flag is set, and sends credentials to LoginPresenter. initView
 * sets up the views and stores the app version. When the screen was started by
 * createClearUpgradeIntent, initView also clears user data and logs in again with the held session
 * key. initData then applies the theme colour and the remember state. A text watcher clears or
 * refills the password as the account text changes. onViewDestroyed saves the remember flag, and
 * the password when checked, before opening SyncMeasureGuideActivity and finishing.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.BaseApplication;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.main.view.activity.SyncMeasureGuideActivity;
import com.torravel.foreign.other.image.BitmapUtils;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.torravel.foreign.user.presenter.LoginPresenter;
import com.torravel.foreign.user.view.contract.ContextProvider;
import com.torravel.health.ui.base.CachedViewBase;
import com.yolanda.foreign.R;

public class LoginActivity extends CachedViewBase implements ContextProvider {

    @Bind(R.id.backgroundRly)
    ViewGroup backgroundRly;
    @Bind(R.id.loginEmailAddressEt)
    EditTextWithClear loginEmailAddressEt;
    @Bind(R.id.loginPasswordEt)
    EditTextWithClear loginPasswordEt;
    @Bind(R.id.forgetPwdTv)
    TextView forgetPwdTv;
    @Bind(R.id.loginBtn)
    Button loginBtn;
    @Bind(R.id.feedBack)
    TextView feedBack;
    @Bind(R.id.remindPsdLay)
    RelativeLayout remindPsdLay;
    @Bind(R.id.remindCheckIv)
    ImageView remindCheckIv;
    @Bind(R.id.login_no_account)
    TextView loginNoAccount;

    /**
     * Shared preference store for the keys "login_account", "KEY_REMIND_PSD" and
     * "KEY_ACCOUNT_PSD"; reads pass true and writes go through editPersistent.
     */
    AppConfig preferences = AppConfig.getExistingInstance();
    /**
     * Read once in initView; initData uses it to decide whether to show the unchecked icon.
     */
    String lastAccount;
    LoginPresenter presenter = new LoginPresenter();

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public static Intent createClearUpgradeIntent(Context context) {
        // The boolean extra is read in initView to trigger clearing of user data and a session
        // re-login.
        return new Intent(context, LoginActivity.class).putExtra("key_need_clear_upgrade_data", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_login_activity;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.LoginAndRegister_login));
        // The check image starts selected; initData turns it off only when the remember flag is
        // false and a last account exists.
        remindCheckIv.setSelected(true);
        // The checked icon is tinted with the theme colour from getSavedVersion, as in initData
        // and updateRemindCheck.
        Bitmap b = BitmapUtils.tint(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_checked), getSavedVersion());
        remindCheckIv.setImageBitmap(b);
        loginPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        lastAccount = preferences.getString("login_account", null, true);
        if (StringUtil.isNotBlank(lastAccount)) {
            loginEmailAddressEt.setText(lastAccount);
        }
        presenter.setView(this);

        // One editor collects the version write and the optional key removal, and both are
        // committed together by apply below.
        SharedPreferences.Editor edit = preferences.editPersistent();
        // The version name is looked up only when ApiConfig.appVersion is still empty; if no
        // package info is found, an empty string is stored instead.
        if(TextUtils.isEmpty(ApiConfig.appVersion)){
            Logger.logFitbit("KEY_NEED_CLEAR_UPGRADE_DATA--获取版本号信息失败");
            PackageInfo packageInfo = ApiConfig.getPackageInfo(this);
            if(packageInfo == null){
                Logger.logFitbit("获取版本号信息失败");
            }
            ApiConfig.appVersion =  packageInfo == null ? "" : ApiConfig.getPackageInfo(this).versionName;
        }
        edit.putString("key_version_code", ApiConfig.appVersion);
        boolean needClearData = getIntent().getBooleanExtra("key_need_clear_upgrade_data", false);
        // The session key is read before clearUserData runs, so the re-login uses the key held
        // beforehand; with no key, data is cleared without logging in.
        if (needClearData) {
            edit.remove("key_new_version");
            String sessionKey = ((BaseApplication)getApplication()).getSessionKey();
            ((BaseApplication)getApplication()).clearUserData();
            if (sessionKey != null) {
               presenter.login(sessionKey);
            }
        }

        edit.apply();
        // The watcher is added after the account prefill above, so that setText does not trigger
        // it; later edits and onNewIntent do.
        loginEmailAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s1 = editable.toString();
                String lastTimeAccount = preferences.getString("login_account", "", true);
                if(!s1.equalsIgnoreCase(lastTimeAccount)){
                    loginPasswordEt.setText("");
                }else {
                    Boolean remindPsdBoolean = preferences.getBoolean("KEY_REMIND_PSD", false, true);
                    if(remindPsdBoolean){
                        String psd = preferences.getString("KEY_ACCOUNT_PSD", "", true);
                        loginPasswordEt.setText(psd);
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refills the account on a new intent; this setText fires the text watcher, which may also
        // restore the password.
        if (StringUtil.isNotBlank(preferences.getString("login_account", null, true))) {
            loginEmailAddressEt.setText(preferences.getString("login_account", null, true));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        loginBtn.setBackground(DrawableUtils.createButtonBackground(getSavedVersion()));
        forgetPwdTv.setTextColor(getSavedVersion());
        feedBack.setTextColor(getSavedVersion());
        loginNoAccount.setTextColor(getSavedVersion());
        // The saved password is restored only when the flag is true. If the flag is false and no
        // account was saved, the icon stays checked from initView.
        Boolean remindPsdBoolean = preferences.getBoolean("KEY_REMIND_PSD", false, true);
        if(remindPsdBoolean){
            remindCheckIv.setSelected(true);
            Bitmap bitmap1 = BitmapUtils.tint(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_checked), getSavedVersion());
            remindCheckIv.setImageBitmap(bitmap1);
            String psd = preferences.getString("KEY_ACCOUNT_PSD", "", true);
            loginPasswordEt.setText(psd);
        } else if (!TextUtils.isEmpty(lastAccount)) {
            remindCheckIv.setSelected(false);
            remindCheckIv.setImageResource(R.drawable.icon_nochecked);
        }
    }

    @OnClick(R.id.feedBack)
    public void onClickFeedBackTv() {
        startActivity(FeedBackTypeActivity.Companion.newIntent(this));
    }

    @OnClick(R.id.remindPsdLay)
    public void onClickRemindPsdLay() {
        // updateRemindCheck flips the selection, so the value saved next is the new state; for
        // example, a selected box becomes unselected and false is stored.
        updateRemindCheck(remindCheckIv.isSelected());
        AppConfig.getExistingInstance().editPersistent().putBoolean("KEY_REMIND_PSD", remindCheckIv.isSelected()).apply();

    }

    /**
     * Takes the current selection and switches to the opposite state with its matching icon.
     */
    private void updateRemindCheck(boolean isSelected) {
        if (isSelected) {
            remindCheckIv.setSelected(false);
            remindCheckIv.setImageResource(R.drawable.icon_nochecked);
        } else {
            remindCheckIv.setSelected(true);
            Bitmap b = BitmapUtils.tint(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_checked), getSavedVersion());
            remindCheckIv.setImageBitmap(b);
        }
    }

    @OnClick(R.id.forgetPwdTv)
    public void onClickForgetPwdTv() {
        // Passes whatever is currently typed in the account field, which may be empty.
        startActivity(ForgetPwdActivity.getStartIntent(this, loginEmailAddressEt.getText().toString()));
    }

    @OnClick(R.id.login_no_account)
    public void onClickLoginNoAccount() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url_type", 3);
        startActivity(intent);
    }

    @OnClick(R.id.loginBtn)
    public void onClickLoginBtn() {
        String account = loginEmailAddressEt.getText().toString();
        String pwd = loginPasswordEt.getText().toString();
        // No local checks are made; the raw field text goes straight to the presenter.
        presenter.loginWithPassword(account, pwd);
    }

    @Override
    public void onViewDestroyed() {
        // The password is written only when the box is checked. When unchecked, an earlier saved
        // password remains, but it is not restored because the flag is stored as false.
        boolean checked = remindCheckIv.isSelected();
        if(checked){
            preferences.editPersistent().putString("KEY_ACCOUNT_PSD", loginPasswordEt.getText().toString()).apply();
        }
        preferences.editPersistent().putBoolean("KEY_REMIND_PSD", checked).apply();
        // After saving, the guide screen opens and this screen finishes.
        startActivity(new Intent(this, SyncMeasureGuideActivity.class));
        finish();
    }
}
