/*
 * Wraps the user repository's account calls (login, token login, profile sign-up, password and
 * email requests) in streams passed through the inherited applySchedulers. Login and token login
 * feed each emitted JSON object first to bindCallback, which stores any device-binding array, then
 * to the device-info store's sync callback; updateUser uses only the sync callback. Login and
 * updateUser call initLanguage once their stream completes, sending the stored language preference
 * to the server. The repository and store fields are created per instance and shared by these
 * methods.
 */
package com.torravel.foreign.user.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.foreign.base.LoadingSubscriber;
import com.torravel.foreign.domain.api.RequestParams;
import com.torravel.foreign.domain.task.BaseUseCase;
import com.torravel.foreign.domain.measure.store.TorraVelDeviceStore;
import com.torravel.foreign.domain.measure.store.DeviceInfoStore;
import com.torravel.foreign.domain.user.repository.UserRepositoryImpl;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.system.locale.ResetLocaleApi;
import com.torravel.foreign.user.cache.User;
import com.torravel.health.model.ApiResponse;

import java.io.File;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class UserApi extends BaseUseCase {

    UserRepositoryImpl userService=new UserRepositoryImpl();
    DeviceInfoStore measureService=new DeviceInfoStore();
    TorraVelDeviceStore deviceBindService=new TorraVelDeviceStore();

    public Observable<JsonObject> login(String accountName, String password, String areaCode) {
        // Side effects run in declaration order on each emitted object, so device binds are saved
        // before the sync callback sees the same object; initLanguage runs only on completion, so
        // an erroring login never resets the locale.
        return applySchedulers(userService.login(accountName,password,areaCode))
                .doOnNext(bindCallback)
                .doOnNext(measureService.getSyncCallback())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        initLanguage();
                    }
                });
    }

    public Observable<JsonObject> fetchUser(String token) {
        return applySchedulers(userService.loginByToken(token))
                .doOnNext(bindCallback)
                .doOnNext(measureService.getSyncCallback());
    }

    /**
     * Builds a multipart request from the user. Only the social account matching accountType is
     * added, and accountType 0 calls signUp with false while any other value calls it with true.
     */
    public Observable updateUser(User user, String originPwd, int accountType,String areaCode) {
        RequestParams requestParams=new RequestParams();

        // The avatar part is attached only when a path is set and the file exists on disk.
        if(user.avatarPath!=null){
            File file=new File(user.avatarPath);
            if(file.exists()){
                requestParams.putFile("avatar", file);
            }
        }
        requestParams.put("gender", user.gender);
        // account type 0: e-mail, 1: Facebook, 2: Twitter, 3: LINE
        switch (accountType) {
            case 1:
                requestParams.put("facebook_account", user.facebookAccount);
                break;
            case 2:
                requestParams.put("twitter_account", user.twitterAccount);
                break;
            case 3:
                requestParams.put("line_account", user.lineAccount);
                break;
        }

        // Email and originPwd travel together only for a non-blank email; a null or blank email
        // omits both, whatever originPwd holds.
        if(user.email!=null&& StringUtil.isNotBlank(user.email)){

            requestParams.put("email", user.email);
            requestParams.put("password", originPwd);
        }
        requestParams.put("account_name", user.accountName);
        requestParams.put("birthday", DateUtils.formatDate(user.birthday));
        requestParams.put("waistline", user.waistline);
        requestParams.put("hip", user.hip);
        requestParams.put("height", user.height);

        requestParams.put("height_unit", user.heightUnit);
        requestParams.put("weight_unit", user.weightUnit);

        requestParams.put("area_code", areaCode);

        Observable observable;
        if (accountType == 0) {
            observable=userService.signUp(requestParams,false);
        } else {
            observable=userService.signUp(requestParams,true);

        }
        // No bindCallback here, so a device_binds_ary in this reply is not stored.
        return applySchedulers(observable)
                .doOnNext(measureService.getSyncCallback())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        initLanguage();
                    }
                });
    }

    public Observable resetPassword(String email) {
        return applySchedulers(userService.requestEmailVerification(email));
    }


    public Observable changePassword(String pwd, String newPwd) {
        return applySchedulers(userService.changePassword(pwd,newPwd));
    }

    public Observable registerUser(String emailName, String pwd, String areaCode) {

        return applySchedulers(userService.updateProfile(emailName,pwd,areaCode));

    }


    /**
     * Saves device_binds_ary only when the key exists, holds a JSON array and has at least one
     * element; a missing key, a JSON null or other non-array value, or an empty array leaves the
     * stored binds untouched.
     */
    private Action1<JsonObject> bindCallback=new Action1<JsonObject>() {
        @Override
        public void call(JsonObject jsonObject) {
            JsonArray bindArrayJson=jsonObject.has("device_binds_ary")&&jsonObject.get("device_binds_ary").isJsonArray()
                    ?jsonObject.getAsJsonArray("device_binds_ary"):null;
            if(bindArrayJson!=null&&bindArrayJson.size()>0){
                deviceBindService.saveAll(bindArrayJson);
            }
        }
    };

    public void  initLanguage() {
        // An unset preference yields an empty tag, which is still passed to resetLocale.
        String languageTag = AppConfig.getExistingInstance().getString("sp_key_language", "",true);
        // Fire-and-forget: success and failure are only logged, and onError first runs
        // LoadingSubscriber's own handling.
        ResetLocaleApi.INSTANCE.resetLocale(languageTag).subscribe(new LoadingSubscriber<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                Logger.debug("lena", "初次登陆设置语言,成功保存语言到服务器"  + apiResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.error("omar", "初次登陆设置语言,网络不好,语言未保存到服务器");
            }
        });

    }
}
