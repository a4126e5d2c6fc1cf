/*
 * Runs a phone-based verification flow against UserApi and reports each outcome to a PasswordView.
 * sendAuthCode requests a code. register submits the code and passes the id from the response to
 * the view. changePassword then sends the phone, the new password and an id. Each request
 * subscribes a LoadingSubscriber whose callbacks show a toast through the view's host context and
 * then call back into the view. setView must run before any request, because every callback
 * dereferences view.
 */
package com.torravel.foreign.user.presenter;

import com.google.gson.JsonObject;
import com.torravel.foreign.base.LoadingSubscriber;
import com.torravel.foreign.domain.exception.ApiException;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.user.account.UserApi;
import com.torravel.foreign.user.view.contract.PasswordView;
import com.yolanda.foreign.R;

public class AccountPresenter {
    PasswordView view;

    UserApi api = new UserApi();

    public void setView(PasswordView view) {
        this.view = view;
    }

    //发送验证码
    public void sendAuthCode(String phone) {
        api.resetPassword(phone).subscribe(new LoadingSubscriber() {

            @Override
            public void onNext(Object o) {
                handleResponse((JsonObject) o);
            }

            public void handleResponse(JsonObject jsonObject) {
                // Success means exactly the string "20000". Any other code, for example "40001",
                // shows the server's status_message and ends the countdown so the view can leave
                // its waiting state.
                if (jsonObject.get("status_code").getAsString().equals("20000")) {

                    ToastUtil.show(view.getHostContext(), R.string.auth_code_send_success);
                    view.onCodeSent();
                } else {
                    ToastUtil.show(view.getHostContext(), jsonObject.get("status_message").getAsString());
                    view.onCountdownFinished();
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An ApiException carries a server message that is shown as it is. Any other
                // failure shows the generic send-failure text. Both paths end the countdown.
                if(e instanceof ApiException) {
                    ToastUtil.show(view.getHostContext(),e.getMessage());
                }else {
                    ToastUtil.show(view.getHostContext(), R.string.auth_code_send_failure);
                }
                view.onCountdownFinished();
            }


        });
    }

    public void register(String accountName, String code) {
        api.changePassword(accountName, code).subscribe(new LoadingSubscriber() {

            @Override
            public void onNext(Object o) {
                handleResponse((JsonObject) o);
            }

            public void handleResponse(JsonObject object) {
                //返回的是id
                if (object.get("status_code").getAsString().equals("20000")) {

                    // The id from a successful response is handed to the view through
                    // onCodeVerified. A failed status skips it and reports a wrong code.
                    String id = object.get("id").getAsString();
                    view.onCodeVerified(id);

                } else {
                    view.onCodeVerifyFailed();
                    ToastUtil.show(view.getHostContext(), R.string.RegisterViewController_codeIsError);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Both branches show the same code-error text, so every failure, API or not, reads
                // to the user as a wrong code before onCodeVerifyFailed runs.
                if(e instanceof ApiException) {
                    ToastUtil.show(view.getHostContext(),R.string.RegisterViewController_codeIsError);
                }else {
                    ToastUtil.show(view.getHostContext(), R.string.RegisterViewController_codeIsError);
                }
                view.onCodeVerifyFailed();

            }
        });
    }


    //验证码修改
    public void changePassword(String inputPhone, String newPassword, String id) {
        api.registerUser(inputPhone, newPassword, id).subscribe(new LoadingSubscriber() {

            @Override
            public void onNext(Object o) {
                // Any emitted value counts as success; its content is not read before the
                // confirmation toast and finish.
                ToastUtil.show(view.getHostContext(), R.string.change_data);
                view.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.show(view.getHostContext(), e.getMessage());

            }
        });

    }
}
