/*
 * Implements UserService by wrapping one FitbitClient get, post or put call per method in an
 * RxJava Observable.create. No request runs until something subscribes, and each new subscription
 * repeats the request on the subscribing thread. Each method builds its RequestParams or takes the
 * caller's, calls the matching URL constant, and emits the returned JsonObject before completing.
 * Null responses are handled four ways: signIn and sessionSignIn signal RuntimeException, signUp
 * signals LoginException, validateAccount completes with no item, and every other method passes
 * the null to onNext.
 */
package com.torravel.foreign.domain.user.service.impl;

import com.google.gson.JsonObject;
import com.torravel.foreign.domain.api.FitbitClient;
import com.torravel.foreign.domain.api.RequestParams;
import com.torravel.foreign.domain.user.service.UserService;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.util.text.StringUtil;

import javax.security.auth.login.LoginException;

import rx.Observable;
import rx.Subscriber;

public class UserServiceImpl implements UserService{


    /**
     * The only transport, shared by every Observable this instance creates.
     */
    FitbitClient client;

    /**
     * Captured once when the service is built. signIn, sessionSignIn and signUp read
     * device_info_version from it inside call, so the lookup happens on each subscription.
     */
    AppConfig preferences = AppConfig.getExistingInstance();

    /**
     * The client is stored without a null check; a null client fails only when one of the
     * Observables is subscribed.
     */
    public UserServiceImpl( FitbitClient client){
        this.client=client;
    }


    @Override
    public Observable<JsonObject> signIn(final String email,final  String password,final String areaCode) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params=new RequestParams();
                params.put("email",email);
                params.put("password",password);
                params.put("area_code",areaCode);
                // Sent under the key version here, whereas signUp sends the same preference under
                // device_version.
                params.put("version",preferences.getString("device_info_version","0",true));
                JsonObject result = client.post(signInUrl, params);
                if (result != null) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    // A null response becomes onError with a message-less RuntimeException, and no
                    // item is emitted.
                    subscriber.onError(new RuntimeException());
                }
            }
        });
    }

    @Override
    public Observable<JsonObject> sessionSignIn(final String sessionKey) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params=new RequestParams();
                // The session key replaces email and password; only it and the version are sent.
                params.put("terminal_user_session_key",sessionKey);
                params.put("version",preferences.getString("device_info_version","0",true));
                JsonObject result = client.post(sessionSignInUrl, params);
                if (result != null) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new RuntimeException());
                }
            }
        });
    }

    @Override
    public Observable<JsonObject> listUsers() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                JsonObject jsonObject = client.get(usersUrl, requestParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> deleteSecondUser(final long secondId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                // Deletion goes through a PUT carrying the second user's id, not an HTTP DELETE.
                requestParams.put("id", secondId);
                JsonObject jsonObject = client.put(deleteSecondUserUrl, requestParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> listMessages(final long lastUpdate) {

        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                // 0 means no starting point, so last_id is left out; for example, lastUpdate 42
                // sends last_id=42.
                if(lastUpdate != 0)requestParams.put("last_id",lastUpdate);
                JsonObject jsonObject = client.get(listMessagesUrl, requestParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getMessageDetail(final String messageId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                // A blank messageId leaves the id key out, so the request goes out with no
                // parameters.
                if(StringUtil.isNotBlank(messageId))requestParams.put("id",messageId);
                JsonObject jsonObject = client.get(messageDetailUrl, requestParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> addGroupUser(final String user_name, final int status) {

        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                // The user name travels under the id key; when it is blank, only status is sent.
                if(StringUtil.isNotBlank(user_name))requestParams.put("id",user_name);

                requestParams.put("status",status);
                // Posts to addGroupUserAltUrl, which has the same path as addGroupUserUrl.
                JsonObject jsonObject = client.post(addGroupUserAltUrl, requestParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> markMessagesRead(final String messageIds) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                // The ids string is passed through unchanged, and a blank value omits the ids key
                // entirely.
                if(StringUtil.isNotBlank(messageIds))requestParams.put("ids", messageIds);
                JsonObject jsonObject = client.post(setHaveReadUrl, requestParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> deleteMessages(final String messageIds) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                if(StringUtil.isNotBlank(messageIds))requestParams.put("ids", messageIds);
                // Bulk delete is sent as a PUT, like deleteSecondUser.
                JsonObject jsonObject = client.put(multipleDeleteUrl, requestParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> resetGoal(final long secondId, final float goal, final float currentWeight) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("id",secondId);
                requestParams.put("current_goal_weight",currentWeight);
                requestParams.put("weight_goal",goal);
                // The unit is fixed at 1, while goal and currentWeight are sent exactly as given
                // with no conversion.
                requestParams.put("weight_goal_unit",1);
                JsonObject jsonObject = client.put(resetGoalUrl, requestParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });

    }


    @Override
    public Observable<JsonObject> signUp(final RequestParams params,final boolean isThird) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject result;
                // Writes into the caller's RequestParams, so the caller's object gains
                // device_version once the Observable is subscribed.
                params.put("device_version",preferences.getString("device_info_version","0",true));
                if(isThird){
                    // isThird true posts to sign_up_for_third; false posts to sign_up with the
                    // same params.
                    result = client.post(signUpForThirdUrl,params);
                }else{
                    result = client.post(signUpUrl,params);
                }
                if (result!=null){
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }else{
                    // A null response surfaces as a LoginException rather than the
                    // RuntimeException used by signIn and sessionSignIn.
                    subscriber.onError(new LoginException());
                }
            }
        });
    }

    @Override
    public Observable<JsonObject> sendCode(final String email) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params=new RequestParams();
                params.put("email",email);
                JsonObject result = client.post(sendCodeUrl, params);
                // Emits the client result as is, including null.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> validateCode(final String email, final String captcha) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params=new RequestParams();
                params.put("email",email);
                params.put("code",captcha);
                JsonObject result = client.post(validateCodeUrl, params);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> resetPassword(final String email, final String password, final String captcha) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params=new RequestParams();
                params.put("email",email);
                // The third argument is sent under the id key alongside email and password, and
                // the whole request goes out as a PUT.
                params.put("id",captcha);
                params.put("password",password);
                JsonObject result = client.put(resetPasswordUrl, params);

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> saveUser(final RequestParams params,final int id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject jsonObject;
                // -1 is the create sentinel. For any other id the same params go to update_user,
                // and id itself is not added to params.
                if(id == -1){
                    jsonObject = client.post(createUserUrl, params);
                }else{
                    jsonObject = client.post(updateUserUrl, params);
                }
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> updatePassword(final String oldPassword, final String password) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params=new RequestParams();
                params.put("password",password);
                params.put("old_password",oldPassword);
                // Both passwords go in a single PUT with no local comparison between them.
                JsonObject jsonObject = client.put(updatePasswordUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> requestUser(final String share_key) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params=new RequestParams();
                // share_key is sent as the login parameter of a GET.
                params.put("login",share_key);
                JsonObject jsonObject = client.get(requestUserUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });

    }

    @Override
    public Observable<JsonObject> signUpSecondUser(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Posts the caller's params unchanged; nothing such as a version is added here,
                // unlike signUp.
                JsonObject jsonObject = client.post(secondUserSignUpUrl, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });

    }

    @Override
    public Observable<JsonObject> checkNewMessages(final long lastUpdate) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams requestParams = new RequestParams();
                // Follows the same last_id rule as listMessages: 0 omits it.
                if(lastUpdate != 0)requestParams.put("last_id",lastUpdate);
                JsonObject jsonObject = client.get(checkNewMessageUrl, requestParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> validateAccount(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject jsonObject = client.post(validateAccountUrl, params);
                // On a null response no item is emitted and the Observable simply completes, so a
                // subscriber sees only onCompleted.
                if(jsonObject != null){
                    subscriber.onNext(jsonObject);
                }
                subscriber.onCompleted();
            }
        });
    }
}
