/*
 * Handles two sign-in paths through UserApi. login sends one content string to fetchUser.
 * loginWithPassword sends the account, the password and the device's country code. Both subscribe
 * a ProgressSubscriber built from the ContextProvider's host context, so setView must be called
 * before either. On success each calls onViewDestroyed on the provider, and the password path also
 * tags the account for analytics and persists it as login_account. Errors show the API message or
 * a bad-network text.
 */
package com.torravel.foreign.user.presenter;

import android.content.SharedPreferences;

import com.stats.agent.AnalyticsUtil;
import com.google.gson.JsonObject;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.exception.ApiException;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.user.account.UserApi;
import com.torravel.foreign.user.view.contract.ContextProvider;
import com.torravel.health.base.ProgressSubscriber;
import com.yolanda.foreign.R;

public class LoginPresenter {

    private ContextProvider view;

    private UserApi api = new UserApi();

    /**
     * The AppConfig instance is captured once, when the presenter is constructed, and reused by
     * every later login.
     */
    AppConfig store = AppConfig.getExistingInstance();

    public void login(String content) {
        api.fetchUser(content).subscribe(new ProgressSubscriber(view.getHostContext()) {


            @Override
            public void onNext(Object o) {
                handleResponse((JsonObject) o);
            }

            public void handleResponse(JsonObject user) {
                // The JSON user is forwarded to ProgressSubscriber's own onNext before the
                // provider is told.
                super.onNext(user);
                view.onViewDestroyed();
                Logger.debug("hr","登录成功");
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

    public void setView(ContextProvider provider) {
        this.view = provider;
    }

    public void loginWithPassword(final String account, final String password) {
        // The locale's country code, for example "US" for en_US, is what is sent as the language
        // argument.
        String language = view.getHostContext().getResources().getConfiguration().locale.getCountry();

        api.login(account, password,language).subscribe(new ProgressSubscriber(view.getHostContext()) {

            @Override
            public void onNext(Object o) {
                handleResponse((JsonObject) o);
            }

            public void handleResponse(JsonObject jsonObject) {
                Logger.debug("hr","登录成功");
                //统计账号
                AnalyticsUtil.setAccount(account);
                view.onViewDestroyed();
                SharedPreferences.Editor editor = store.editPersistent();
                editor.putString("login_account", account);
                // commit writes synchronously, so login_account is stored before the handler
                // returns.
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
}
