/*
 * Fetches profile fields for an account through UserQueryApi and passes the avatar, email, account
 * name and gender to the RegisterInfoView. updateUserField sends a field and status pair. On
 * success it closes the view and opens SystemMessageActivity from the same host context.
 */
package com.torravel.foreign.user.presenter;

import com.google.gson.JsonObject;
import com.torravel.foreign.base.LoadingSubscriber;
import com.torravel.foreign.user.account.UserQueryApi;
import com.torravel.foreign.user.view.activity.SystemMessageActivity;
import com.torravel.foreign.user.view.contract.RegisterInfoView;

public class ProfilePresenter {

    RegisterInfoView view;

    UserQueryApi api = new UserQueryApi();

    public void setView(RegisterInfoView view) {
        this.view = view;
    }


    public void loadUserInfo(String accountName) {
        api.getUserByAccount(accountName).subscribe(new LoadingSubscriber() {


            @Override
            public void onNext(Object o) {
                handleResponse((JsonObject) o);
            }

            public void handleResponse(JsonObject userInfo) {

                // All four keys are read with getAs calls, so each must be present and non-null.
                // Gender is read as an int.
                String avatar = userInfo.get("avatar").getAsString();
                String email = userInfo.get("email").getAsString();
                String accountName = userInfo.get("account_name").getAsString();
                int sex = userInfo.get("gender").getAsInt();

                view.showRegisterInfo(avatar, email, accountName, sex);
            }
        });
    }

    public void updateUserField(String field, int status) {
        api.getUserByAccountType(field, status).subscribe(new LoadingSubscriber() {

            @Override
            public void onNext(Object o) {
                //跳转到消息中心
                view.finish();
                // finish is called first, and the host context is then used to start the activity.
                view.getHostContext().startActivity(SystemMessageActivity.createIntent(view.getHostContext()));
            }
        });
    }
}
