/*
 * Declares the user, messaging and sharing endpoints as absolute URL constants built from
 * ApiConfig.apiBaseUrl, together with the calls that UserServiceImpl makes against them. Every
 * call returns an Observable of the raw JsonObject response, with no mapping to User. In the
 * implementation, the request runs only when that Observable is subscribed.
 */
package com.torravel.foreign.domain.user.service;

import com.google.gson.JsonObject;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.api.RequestParams;

import rx.Observable;

public interface UserService {
    /**
     * Interface constants are fixed when the interface is initialized, so a later change to
     * ApiConfig.apiBaseUrl does not reach any of these URLs.
     */
    public static final String signInUrl  = ApiConfig.apiBaseUrl + "users/sign_in.json";
    public static final String sessionSignInUrl  = ApiConfig.apiBaseUrl + "users/session_sign_in.json";
    public static final String resetGoalUrl  = ApiConfig.apiBaseUrl + "users/reset_goal.json";
    public static final String usersUrl  = ApiConfig.apiBaseUrl + "users.json";
    public static final String deleteSecondUserUrl  = ApiConfig.apiBaseUrl + "users/delete_second_user.json";
    public static final String singleSecondUserUrl  = ApiConfig.apiBaseUrl + "users/single_second_user.json";

    public static final  String  signUpUrl = ApiConfig.apiBaseUrl + "users/sign_up.json";
    public static final  String  signUpForThirdUrl = ApiConfig.apiBaseUrl + "users/sign_up_for_third.json";

    public static final  String  passwordCodeUrl = ApiConfig.apiBaseUrl + "users/password_code.json";
    public static final  String  sendCodeUrl = ApiConfig.apiBaseUrl + "users/send_code.json";
    public static final  String  validateCodeUrl = ApiConfig.apiBaseUrl + "users/validate_code.json";
    public static final  String  resetPasswordUrl = ApiConfig.apiBaseUrl + "users/reset_password.json";
    public static final  String  createUserUrl = ApiConfig.apiBaseUrl + "users/create_user.json";
    public static final  String  updateUserUrl = ApiConfig.apiBaseUrl + "users/update_user.json";
    public static final  String  updatePasswordUrl = ApiConfig.apiBaseUrl + "users/update_password.json";
    public static final  String  secondUserSignUpUrl = ApiConfig.apiBaseUrl + "users/second_user_sign_up.json";

    /**
     * Unlike most constants here, the message URLs sit under messages/ rather than users/.
     */
    public static final  String  checkNewMessageUrl = ApiConfig.apiBaseUrl + "messages/check_new_message.json";

    public static final  String  requestUserUrl = ApiConfig.apiBaseUrl + "users/request_user.json";
    //加入共享
    public static final  String  addGroupUserUrl = ApiConfig.apiBaseUrl + "users/add_group_user.json";

    public static final  String  bindForThirdUrl = ApiConfig.apiBaseUrl + "users/bind_for_third.json";

    //消息
    public static final  String  listMessagesUrl = ApiConfig.apiBaseUrl + "messages/list.json";

    //消息详情
    public static final  String  messageDetailUrl = ApiConfig.apiBaseUrl + "messages/detail.json";

    /**
     * Same path as addGroupUserUrl; UserServiceImpl.addGroupUser posts to this one.
     */
    public static final  String  addGroupUserAltUrl = ApiConfig.apiBaseUrl + "users/add_group_user.json";

    //修改消息状态
    public static final  String  setHaveReadUrl = ApiConfig.apiBaseUrl + "messages/set_have_read.json";

    //删除多条消息
    public static final  String  multipleDeleteUrl = ApiConfig.apiBaseUrl + "messages/multiple_delete.json";

    public static final  String  validateAccountUrl = ApiConfig.apiBaseUrl + "users/validate_account.json";


    /**
     * A lastUpdate of 0 sends no last_id, the same rule that listMessages uses.
     */
    Observable<JsonObject> checkNewMessages(long lastUpdate);

    Observable<JsonObject> listUsers();

    Observable<JsonObject> deleteSecondUser(long secondId);

    Observable<JsonObject> sessionSignIn(String sessionKey);

    Observable<JsonObject> signIn(String email, String password, String areaCode);

    /**
     * An id of -1 selects creation and any other value selects update; the implementation does not
     * send the id itself.
     */
    Observable<JsonObject> saveUser(RequestParams params,int id);

    Observable<JsonObject> updatePassword(String oldPassword, String password);

    Observable<JsonObject> sendCode(String email);

    Observable<JsonObject> requestUser(String share_key);

    Observable<JsonObject> validateCode(String email,String captcha);

    /**
     * UserServiceImpl sends the third argument under the id key and issues the request as a PUT.
     */
    Observable<JsonObject> resetPassword(String email,String password,String password_confirmation);

    /**
     * isThird picks the sign_up_for_third endpoint instead of sign_up.
     */
    Observable<JsonObject> signUp(RequestParams params, boolean isThird);

    Observable<JsonObject> signUpSecondUser(RequestParams params);

    /**
     * The implementation always sends the goal unit as 1, whatever unit the caller has in mind.
     */
    Observable<JsonObject> resetGoal(long secondId, float goal, float currentWeight);

    Observable<JsonObject> listMessages(long lastUpdate);

    Observable<JsonObject> getMessageDetail(String messageId);

    /**
     * userName is sent under the id key, and only when it is non-blank; status is always sent.
     */
    Observable<JsonObject> addGroupUser(String userName,int status);

    Observable<JsonObject> markMessagesRead(String ids);

    Observable<JsonObject> deleteMessages(String ids);

    Observable<JsonObject> validateAccount(RequestParams params);

}
