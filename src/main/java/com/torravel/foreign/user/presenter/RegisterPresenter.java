/*
 * Covers two steps of sign-up. checkAccountAndRegister validates the account with UserValidateApi
 * and, if it is accepted, opens RegisterActivity with the account and password.
 * saveAccountAndLogin sends the user, password, type and country code to UserApi.updateUser; on
 * completion it restarts MainActivity as a fresh task and saves the credentials. Validation
 * reports to the ActivityHost passed in, while saving reports to the FamilyInviteView set through
 * setView.
 */
package com.torravel.foreign.user.presenter;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torravel.foreign.base.LoadingSubscriber;
import com.torravel.foreign.base.view.ActivityHost;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.exception.ApiException;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.user.account.UserApi;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.service.UserValidateApi;
import com.torravel.foreign.user.view.activity.RegisterActivity;
import com.torravel.foreign.user.view.contract.FamilyInviteView;
import com.torravel.health.model.ApiResponse;
import com.yolanda.foreign.R;

import java.net.UnknownHostException;

public class RegisterPresenter {
    FamilyInviteView view;

    UserApi api = new UserApi();

    AppConfig store = AppConfig.getExistingInstance();


    /**
     * Shared singleton; only checkAccountAndRegister uses it.
     */
    UserValidateApi userApi = UserValidateApi.INSTANCE;

    public void setView(FamilyInviteView view) {
        this.view = view;
    }

    //保存输入的账户密码
    public void saveAccountAndLogin(final User user, final String password, final int type) {
        // The locale's country code, for example "GB", is sent as the language argument.
        String language = view.getHostContext().getResources().getConfiguration().locale.getCountry();
        api.updateUser(user, password, type, language).subscribe(new LoadingSubscriber() {
            @Override
            public void onCompleted() {
                // returnToMain is started before the preferences are written; both happen in the
                // same callback.
                returnToMain();

                //更新sharepereference中的数据
                SharedPreferences.Editor editor = store.editPersistent();
                // The user's email is stored as login_account, and KEY_REMIND_PSD and
                // KEY_ACCOUNT_PSD are the same keys that ChangePasswordPresenter checks and
                // updates.
                editor.putString("login_account", user.email);
                //记住密码
                editor.putBoolean("KEY_REMIND_PSD", true);
                //存密码
                editor.putString("KEY_ACCOUNT_PSD", password);
                editor.commit();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(e instanceof ApiException) {
                    ToastUtil.show(view.getHostContext(), e.getMessage());
                }else {
                    ToastUtil.show(view.getHostContext(), view.getHostContext().getString(R.string.bad_network));
                }
            }
        });
    }

    void returnToMain() {
        Intent intent = MainActivity.createLoginIntent(view.getHostContext(), true);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before MainActivity
        // starts, so Back cannot return to the sign-up screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        view.startActivity2(intent);
    }

    //检测账号是否合格
    public void checkAccountAndRegister(final String account, final String password, final ActivityHost host) {

        //检测输入的账号
        userApi.validateUser(account, null).subscribe(new LoadingSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((ApiResponse) o);
            }

            public void handleResponse(ApiResponse apiResponse) {

                // Only a successful response opens the registration screen with both values.
                // Otherwise the response message is shown and the user stays where they are.
                if (apiResponse.isSuccess()) {
                    //如果判断成功则调转到没有账号该有的样式。 带参数传回相应数据
                    host.getHostContext().startActivity(RegisterActivity.newIntent(host.getHostContext(), account, password));
                } else {
                    //如果失败会跳提示
                    ToastUtil.show(host.getHostContext(), apiResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // UnknownHostException and NetworkErrorException both count as having no network.
                // An ApiException shows its own message. Any other error gets no toast here.
                if (e instanceof UnknownHostException || e instanceof NetworkErrorException) {
                    //没有网络
                    ToastUtil.show(host.getHostContext(), host.getHostContext().getResources().getString(R.string.bad_network));
                } else if (e instanceof ApiException) {
                    ToastUtil.show(host.getHostContext(), e.getMessage());
                }
            }
        });

    }

}
