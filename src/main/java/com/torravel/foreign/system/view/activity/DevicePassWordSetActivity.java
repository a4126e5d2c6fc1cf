/*
 * Asks for a new lock password twice and saves it only when both entries match. firstPassword
 * holds the first entry between calls to onPasswordInput. A matching second entry saves the flag
 * and the password, enables the DeviceLocker and closes the screen. A mismatch clears the first
 * entry so that input starts over.
 */
package com.torravel.foreign.system.view.activity;

import android.widget.Toast;

import butterknife.Bind;

import com.torravel.foreign.analytics.Analytics;
import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.other.widget.lookpwdview.LockPwdView;
import com.torravel.foreign.system.feedback.LockStore;
import com.yolanda.foreign.R;

/**
 * Info 设置密码
 */
public class DevicePassWordSetActivity extends BaseActivity implements LockPwdView.LockPwdListener{

    @Bind(R.id.lockPwdView)
    LockPwdView lockPwdView;

    /**
     * Null means the next input is taken as the first entry; it returns to null after a mismatch.
     */
    private String firstPassword;

    LockStore passwordStore = new LockStore();

    @Override
    protected int getLayoutId() {
        return R.layout.system_device_password_set_activity;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string
                .SystemViewController_password));
        lockPwdView.setLockPwdListener(this);
        Analytics.trackEvent(this,"device_lock");
    }

    @Override
    protected void initData() {
        getTitleBar().applyThemeColor(getSavedVersion());
        lockPwdView.setThemeColor(getSavedVersion());
    }

    @Override
    public boolean isForgetVisible() {
        // This screen shows no forget link, and onForgetClick does nothing.
        return false;
    }

    @Override
    public void onPasswordInput(String key) {
            // 如果是第一次输入密码
        if (firstPassword == null) {
                firstPassword = key;
                lockPwdView.setBottomText("");
                lockPwdView.setTopText(getResources().getString(R.string.DevicePassword_inputPasswordAgain));
            } else {
                if (firstPassword.equals(key)) {
                    Toast.makeText(DevicePassWordSetActivity.this,getResources().getString(R.string.set_pwd_success),Toast.LENGTH_SHORT).show();

                    passwordStore.saveLockFlag(true);
                    passwordStore.saveLockPassword(key);

                    getDeviceLocker().enableLock();

                    finish();
                } else {
                    // For example, "1234" then "1243" resets firstPassword to null, so the next
                    // input counts as a new first entry while the bottom text reports the
                    // mismatch.
                    firstPassword = null;
                    lockPwdView.setTopText(getResources().getString(R.string.DevicePassword_inputPasswordAgain));
                    lockPwdView.setBottomText(getResources().getString(R.string.DevicePassword_passwordNotMatch));
                }
            }
    }

    @Override
    public void onForgetClick() {

    }
}
