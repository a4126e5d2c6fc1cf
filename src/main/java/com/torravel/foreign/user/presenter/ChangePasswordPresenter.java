/*
 * Sends an old and new password through UserManager.modifyPassword. On completion it confirms to
 * the user, updates the stored password when remembering is on, and closes the BindAccountView.
 * The ProgressSubscriber is built from view, so setView must be called before changePassword.
 */
package com.torravel.foreign.user.presenter;

import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.exception.ApiException;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.user.account.UserManager;
import com.torravel.foreign.user.view.contract.BindAccountView;
import com.torravel.health.base.ProgressSubscriber;
import com.yolanda.foreign.R;

public class ChangePasswordPresenter {

    BindAccountView view;

    UserManager api = new UserManager();

    public void changePassword(String oldPassword, final String newPassword) {
        api.modifyPassword(oldPassword, newPassword).subscribe(new ProgressSubscriber<Boolean>(view) {

            @Override
            public void onCompleted() {
                ToastUtil.show(view.getHostContext(), view.getHostContext().getString(R.string.change_data));
                //记住密码时同步保存新密码
                if (AppConfig.getExistingInstance().getBoolean("KEY_REMIND_PSD", false, true)) {
                    AppConfig.getExistingInstance().editPersistent().putString("KEY_ACCOUNT_PSD", newPassword).apply();
                }
                view.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only an ApiException gets a toast here. Other errors are left to
                // ProgressSubscriber's own onError.
                if (e instanceof ApiException) {
                    ToastUtil.show(view.getHostContext(), e.getMessage());
                }
            }
        });
    }

    public void setView(BindAccountView view) {
        this.view = view;
    }
}
