/*
 * Lock screen that keeps the app blocked until the saved lock password is entered. Each entry from
 * the LockPwdView is compared with the stored "lock_pwd" value: a mismatch shows a toast, while a
 * match, or no stored password, closes the screen and unlocks the DeviceLocker. The back key is
 * swallowed, and the forget link offers a logout that clears the cached user list and broadcasts a
 * logout action.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import butterknife.Bind;

import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.util.cache.CacheHelper;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.other.widget.dialog.BaseDialog;
import com.torravel.foreign.other.widget.dialog.MessageDialog;
import com.torravel.foreign.other.widget.lookpwdview.LockPwdView;
import com.torravel.foreign.system.view.widget.DeviceLocker;
import com.yolanda.foreign.R;

/**
 * Info 设备锁解锁界面
 */
public class DeviceLockActivity extends BaseActivity implements LockPwdView.LockPwdListener {

    @Bind(R.id.lockPwdView)
    LockPwdView lockpwdView;

    AppConfig settings = AppConfig.getExistingInstance();
    DeviceLocker lockDialogController = new DeviceLocker(this);

    @Override
    protected int getLayoutId() {
        return R.layout.device_lock_activity;
    }

    @Override
    protected void initView() {
        this.lockpwdView.setLockPwdListener(this);
    }

    @Override
    protected void initData() {
        lockpwdView.setThemeColor(getSavedVersion());
    }

    @Override
    public boolean isForgetVisible() {
        // The forget link is shown here, unlike on the password-setting screen.
        return true;
    }

    @Override
    public void onPasswordInput(String key) {
        String lockPwd = this.settings.getString("lock_pwd", null);
        // A null stored password counts as no lock, so any input unlocks. With "1234" stored, an
        // input of "1243" only shows the toast and the screen stays.
        if (lockPwd != null && !key.equals(lockPwd)) {
            ToastUtil.show((Context) this,getResources().getString(R.string.DevicePassword_passwordWrong));
        } else {
            finish();
            getDeviceLocker().unlock();
        }
    }

    @Override
    public void onForgetClick() {
        new MessageDialog
                .Builder()
                .setMessage(getResources().getString(R.string.MyViewController_doLogOut))
                .setListener(new BaseDialog.ButtonClickAdapter() {
                    @Override
                    public void onOtherButton() {
                        // This runs only on the dialog's other button; dismissing the dialog any
                        // other way leaves the cache untouched.
                        CacheHelper.getInstance(getHostContext()).remove("key_cache_user_list");
                        LocalBroadcastManager.getInstance(getHostContext()).sendBroadcast(new Intent("kit_new_action_user_logout"));
                    }
                })
                .setContext(this)
                .build()
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back without calling super means the user can leave only by entering the
        // password or logging out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
