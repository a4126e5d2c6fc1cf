/*
 * Forwards account and user queries to the repository, each wrapped by the inherited
 * applySchedulers. getUsersByIds turns a message list into one comma-separated id string for a
 * single checkAccountExists call, and deleteUser sends one id through the same call.
 */
package com.torravel.foreign.user.account;

import com.google.gson.JsonObject;
import com.torravel.foreign.domain.task.BaseUseCase;
import com.torravel.foreign.domain.user.repository.UserRepositoryImpl;
import com.torravel.foreign.user.cache.Message2;

import java.util.List;

import rx.Observable;

public class UserQueryApi extends BaseUseCase {

    UserRepositoryImpl userService =new UserRepositoryImpl();

    public Observable<JsonObject> getUser(Long userId) {
        return applySchedulers(userService.removeRemoteUser(userId));
    }

    /**
     * Reads msgId from each Message2; for example msgIds 7, 12 and 30 give "7,12,30", and a null
     * list also yields an empty string.
     */
    public Observable getUsersByIds(List<Message2> ids) {
        StringBuilder stringBuilder = new StringBuilder("");
        // joins the ids with commas; an empty list gives an empty string
        if (ids != null && ids.size() != 0) {
            for (int i = 0; i < ids.size(); i++) {
                long id = ids.get(i).msgId;
                stringBuilder.append(id);
                if (i < ids.size() - 1)
                    stringBuilder.append(",");
            }
        }
        return applySchedulers(userService.checkAccountExists(stringBuilder.toString()));
    }

    public Observable deleteUser(Long userId) {
        // userId must be non-null, since toString is called on it directly.
        return applySchedulers(userService.checkAccountExists(userId.toString()));
    }

    public Observable searchUsers(String accountName) {
        return applySchedulers(userService.bindAccount(accountName));
    }

    public Observable<JsonObject> getUserByAccount(String account) {
        return applySchedulers(userService.queryUserInfo(account));
    }

    public Observable getUserByAccountType(String account, int accountType) {
        return applySchedulers(userService.fetchUser(account, accountType));
    }
}
