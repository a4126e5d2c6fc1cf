package com.torravel.foreign.user.presenter;

import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.exception.ApiException;
import com.torravel.foreign.other.util.ToastUtil;
import com.torravel.foreign.user.api.UserManager;
import com.torravel.foreign.user.view.iview.ChangePasswordView;
import com.torravel.health.base.ProgressSubscriber;
import com.yolanda.foreign.R;

public class ChangePasswordPresenter {

    ChangePasswordView view;

    UserManager api = new UserManager();

    public void changePassword(String oldPassword, final String newPassword) {
        api.updatePassword(oldPassword, newPassword).b(new ProgressSubscriber<Boolean>(view) {

            @Override
            public void s_() {
                ToastUtil.show(view.getHostContext(), view.getHostContext().getString(R.string.change_data));
                //记住密码时同步保存新密码
                if (AppConfig.getExistingInstance().readBoolean("KEY_REMIND_PSD", false, true)) {
                    AppConfig.getExistingInstance().editPersistent().putString("KEY_ACCOUNT_PSD", newPassword).apply();
                }
                view.finish();
            }

            @Override
            public void a(Throwable e) {
                super.a(e);
                if (e instanceof ApiException) {
                    ToastUtil.show(view.getHostContext(), e.getMessage());
                }
            }
        });
    }

    public void setView(ChangePasswordView view) {
        this.view = view;
    }
}
