/*
 * Settings screen with one switch that turns the device lock on or off. Turning it on opens
 * DevicePassWordSetActivity to choose a password. Turning it off disables the locker and stores a
 * false flag with a null password. onResume asks the LockPresenter for the saved state, and
 * setPasswordChecked moves the switch to match it.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.Bind;

import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.other.widget.switchbutton.SwitchButton;
import com.torravel.foreign.system.feedback.LockPresenter;
import com.torravel.foreign.system.feedback.LockStore;
import com.torravel.foreign.system.view.settings.PasswordSwitchView;
import com.yolanda.foreign.R;

/**
 * Info 设置密码
 */
public class DevicePassWordActivity extends BaseActivity implements SwitchButton.OnChangeListener, PasswordSwitchView {

    LockPresenter passwordPresenter = new LockPresenter();

    @Bind(R.id.switchButton)
    SwitchButton switchBtn;
    LockStore passwordStore = new LockStore();

    public static Intent createIntent(Context context) {
        return new Intent(context, DevicePassWordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_device_password_activity;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string
                .SystemViewController_password));
        switchBtn.setChangeListener(this);
        passwordPresenter.attachView(this);
    }

    @Override
    protected void initData() {
        getTitleBar().applyThemeColor(getSavedVersion());
        switchBtn.setThemeColor(getSavedVersion());
    }


    @Override
    public void onSwitchChanged(boolean checked) {
        // Checking the switch saves nothing here; the flag is stored only once the set screen
        // confirms a matching password.
        if (checked) {
            startActivity(new Intent(this, DevicePassWordSetActivity.class));
        } else {
            getDeviceLocker().disableLock();

            passwordStore.saveLockFlag(false);
            passwordStore.saveLockPassword(null);
        }
    }

    @Override
    public void onSwitchChanged(int position, boolean checked) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume, not once, brings the switch back in line with the set screen's
        // outcome after it finishes.
        passwordPresenter.loadLockState();
    }

    @Override
    public void setPasswordChecked(boolean checked) {
        switchBtn.setChecked(checked);
    }
}
