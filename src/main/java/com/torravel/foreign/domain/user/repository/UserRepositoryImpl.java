/*
 * Connects remote user calls made through a UserService with the local USER table and preferences.
 * Most methods return the service's Observable unchanged. Some add a doOnNext or map step that
 * writes to UserDao when a response is emitted, so that write runs only once the caller subscribes
 * and a response arrives. Login, token login and sign-up share saveUserAction, which replaces all
 * local rows with the returned user at status 0 and stores the session key. syncUserGroups then
 * replaces every row whose status is not 0 with the group members.
 */
package com.torravel.foreign.domain.user.repository;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.api.FitbitClient;
import com.torravel.foreign.domain.api.RequestParams;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.user.User;
import com.torravel.foreign.domain.user.dao.UserDao;
import com.torravel.foreign.domain.user.parser.UserParser;
import com.torravel.foreign.domain.user.service.UserService;
import com.torravel.foreign.domain.user.service.impl.UserServiceImpl;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserRepositoryImpl {
    private UserService userApi;
    private UserDao userDao;
    private AppConfig preferences;
    private com.torravel.foreign.domain.user.parser.UserParser userMapper = new UserParser();

    /**
     * Runs for every login-type response unless open_flag is present and equal to -1; in that case
     * nothing is written.
     */
    private Action1<JsonObject> saveUserAction = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject jsonObject) {
            if (!jsonObject.has("open_flag") || jsonObject.get("open_flag").getAsInt() != -1) {
                User user = userMapper.fromJson(jsonObject);
                user.setStatus(0);
                // Deleting everything before the insert leaves the returned user as the only row.
                // Rows for other users come back only through syncUserGroups or the add methods.
                userDao.deleteAll();
                userDao.insert(user);
                // The email is preferred as the stored username; with a blank email and account
                // name "abc", "abc" is saved.
                String username = StringUtil.isBlank(user.getEmail()) ? user.getAccountName() : user.getEmail();
                preferences.getDefaultEditor().putString("username", username).apply();
                // The session key goes both into preferences and into the in-memory ApiConfig
                // value, which is set after the editor is applied.
                String sessionKey = jsonObject.get("terminal_user_session_key").getAsString();
                SharedPreferences.Editor editor = preferences.getEditor();
                // measure_method is written only when the response has "method"; otherwise the
                // earlier stored value stays.
                if (jsonObject.has("method"))
                    editor.putInt("measure_method", jsonObject.get("method").getAsInt());
                editor.putString("session_key", sessionKey);
                Logger.debug("UserRepositoryImpl", "saveMasterUserAction--sessionKey updated");
                editor.apply();
                ApiConfig.setSessionKey(sessionKey);

            }
        }
    };
    /**
     * Both queries are built once in the constructor; greenDAO queries are tied to the thread that
     * built them, so they are passed through forCurrentThread before use.
     */
    private DeleteQuery<User> deleteNonLocalQuery;
    private Query<User> localUsersQuery;


    public UserRepositoryImpl() {
        userApi = new UserServiceImpl(FitbitClient.getInstance());
        userDao = DbManager.daoSession.getUserDao();
        preferences = AppConfig.getExistingInstance();
        // Matches every row whose status is not 0, that is, everything except the user saved by
        // saveUserAction.
        deleteNonLocalQuery = userDao.queryBuilder().where(UserDao.Properties.userType.notEq(0)).buildDelete();
        // Ascending order on the status returns rows as 0, then 1, then 2, whatever the order of
        // the values in the in-list.
        localUsersQuery = userDao.queryBuilder().where(UserDao.Properties.userType.in(0, 2, 1)).orderAsc(UserDao.Properties.userType).build();

    }

    public Observable<JsonObject> login(String userName, String password, String sysLang) {
        return userApi.signIn(userName, password, sysLang)
                .doOnNext(saveUserAction);
    }

    public Observable<JsonObject> loginByToken(String sessionKey) {
        return userApi.sessionSignIn(sessionKey).doOnNext(saveUserAction);
    }


    /**
     * Maps the group-list response into local rows and emits the same JSON on.
     */
    public Observable<JsonObject> syncUserGroups() {
        return userApi.listUsers()
                .map(new Func1<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject call(JsonObject jsonObject) {
                        // Without group_names the step emits null and leaves the table untouched.
                        if (jsonObject == null || !jsonObject.has("group_names"))
                            return null;
                        JsonArray groupArray = jsonObject.get("group_names").getAsJsonArray();
                        List<User> users = new ArrayList<User>();
                        // For a group [A, B, C], only B and C are stored, each at status 2 if it
                        // has an account name and 1 otherwise.
                        for (int i = 0; i < groupArray.size(); i++) {
                            JsonArray jsonArray = groupArray.get(i).getAsJsonArray();
                            // the first entry of each group is skipped
                            for (int j = 1; j < jsonArray.size(); j++) {
                                User user = userMapper.fromJson(jsonArray.get(j).getAsJsonObject());
                                if (StringUtil.isNotBlank(user.getAccountName()))
                                    user.setStatus(2);
                                else
                                    user.setStatus(1);

                                users.add(user);
                            }
                        }
                        // Rebinds the prebuilt delete query to the thread running this map step.
                        deleteNonLocalQuery = deleteNonLocalQuery.forCurrentThread();
                        for (User stale : userDao.queryBuilder().where(UserDao.Properties.userType.notEq(0)).list())
                            userDao.detach(stale);
                        // Rows to be deleted are detached from the DAO's identity scope first.
                        // insertOrReplaceInTx then writes all fresh rows in a single transaction.
                        deleteNonLocalQuery.executeDeleteWithoutDetachingEntities();
                        // Because this is insert-or-replace, a member whose id equals the status-0
                        // user's id overwrites that row with status 1 or 2.
                        userDao.insertOrReplaceInTx(users);
                        return jsonObject;
                    }
                });
    }


    public List<User> getLocalUsers() {
        // Keeps the thread-bound copy in the field so later calls on the same thread reuse it.
        localUsersQuery = localUsersQuery.forCurrentThread();
        return localUsersQuery.list();
    }

    /**
     * The local row is deleted only after the server emits a response, so a failed call leaves it
     * in place.
     */
    public Observable<JsonObject> deleteUser(final long userId) {
        return userApi.deleteSecondUser(userId).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject jsonObject) {
                userDao.deleteByKey(userId);
            }
        });
    }


    public Observable<JsonObject> removeRemoteUser(final long serverId) {
        return userApi.listMessages(serverId);

    }


    public Observable<JsonObject> queryUserInfo(String email) {
        return userApi.getMessageDetail(email);
    }


    /**
     * The stream emits the raw JSON when type is 2, and otherwise emits a User that has been
     * stored at status 2; callers get an untyped Observable for this reason.
     */
    public Observable fetchUser(String params, final int type) {
        if (type == 2)
            return userApi.addGroupUser(params, type);
        return userApi.addGroupUser(params, type).map(new Func1<JsonObject, User>() {
            @Override
            public User call(JsonObject jsonObject) {
                User user = userMapper.fromJson(jsonObject);
                user.setStatus(2);
                userDao.insertOrReplace(user);
                return user;
            }
        });
    }


    public Observable checkAccountExists(String accountName) {
        return userApi.markMessagesRead(accountName);
    }


    public Observable bindAccount(String params) {
        return userApi.deleteMessages(params);
    }


    public User getLocalUser(long serverId) {
        // load returns null when no row has this serverId.
        return userDao.load(serverId);
    }


    public Observable<User> updateGoalWeight(final long userId, final float goalWeight,
                                             final float curGoalWeight, final int weightGoalUnit) {
        // Only the two weights are sent to the service; weightGoalUnit is stored locally only.
        return userApi.resetGoal(userId, goalWeight, curGoalWeight).map(new Func1<JsonObject, User>() {
            @Override
            public User call(JsonObject jsonObject) {
                User user = userDao.load(userId);
                user.setWeightGoal(goalWeight);
                user.setCurrentGoalWeight(curGoalWeight);
                user.setWeightGoalUnit(weightGoalUnit);
                userDao.update(user);
                return user;
            }
        });
    }

    public Observable<JsonObject> signUp(RequestParams user, boolean isChangeServer) {
        return userApi.signUp(user, isChangeServer).doOnNext(saveUserAction);
    }


    public Observable<User> saveUser(RequestParams user, final int status) {
        return userApi.saveUser(user, status).map(new Func1<JsonObject, User>() {
            @Override
            public User call(JsonObject jsonObject) {
                User user = userMapper.fromJson(jsonObject);
                user.setStatus(status);
                // With status -1 the user is inserted, at status 1 if the email is blank and 2
                // otherwise. With any other status the existing row is updated and keeps that
                // status; for example, -1 with email "a@b" stores status 2.
                if (status == -1) {
                    // a status of -1 creates a new user
                    if (StringUtil.isBlank(user.getEmail()))
                        user.setStatus(1);
                    else
                        user.setStatus(2);
                    userDao.insert(user);
                } else
                    userDao.update(user);
                return user;
            }
        });
    }


    public Observable requestEmailVerification(String params) {
        return userApi.sendCode(params);
    }


    public Observable<JsonObject> loginWithPassword(String accountName, String password) {
        return userApi.updatePassword(accountName, password);
    }


    public Observable<JsonObject> updateProfile(String params, String changePassword, String confirm) {
        return userApi.resetPassword(params, changePassword, confirm);
    }


    public Observable<JsonObject> verifyAccount(String accountName) {
        return userApi.requestUser(accountName);
    }


    public Observable<JsonObject> validateAccount(RequestParams user) {
        return userApi.validateAccount(user);
    }


    public Observable<User> signUpSecondUser(RequestParams user) {
        // The new user is stored at status 2 and replaces any row with the same id.
        return userApi.signUpSecondUser(user).map(new Func1<JsonObject, User>() {
            @Override
            public User call(JsonObject jsonObject) {
                User user = userMapper.fromJson(jsonObject);
                user.setStatus(2);
                userDao.insertOrReplace(user);
                return user;
            }
        });
    }


    public List<User> getUnsyncedUsers() {
        // Returns rows whose status is anything other than 2, such as 0 and 1.
        return userDao.queryBuilder()
                .where(UserDao.Properties.userType.notIn(2))
                .build()
                .forCurrentThread().list();
    }


    public List<User> getUsersByServerIds(List<Long> serverIds) {
        return userDao.queryBuilder()
                .where(UserDao.Properties.serverId.in(serverIds))
                .list();
    }


    public Observable<JsonObject> deleteRemoteUser(long params) {
        return userApi.checkNewMessages(params);
    }


    public Observable<JsonObject> changePassword(String accountName, String verifyCode) {
        return userApi.validateCode(accountName, verifyCode);
    }

}
