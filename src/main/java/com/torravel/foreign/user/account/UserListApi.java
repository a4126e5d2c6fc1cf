/*
 * Exposes user lookups through one repository instance: local users converted into cache User
 * objects, either as a scheduled stream or synchronously on the caller's thread, plus scheduled
 * remote calls for group sync and user removal.
 */
package com.torravel.foreign.user.account;

import com.google.gson.JsonObject;
import com.torravel.foreign.domain.task.BaseUseCase;
import com.torravel.foreign.domain.user.repository.UserRepositoryImpl;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.convert.UserConverter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class UserListApi extends BaseUseCase {

    UserRepositoryImpl userService =new UserRepositoryImpl();

    UserConverter userConverter=new UserConverter();

    public Observable<List<User>> getUsers(){
        // Reads and converts the local users on each subscription rather than when getUsers is
        // called, emitting one list and then completing.
        return applySchedulers(Observable.create(new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                subscriber.onNext(userConverter.toUsers(userService.getLocalUsers()));
                subscriber.onCompleted();
            }
        }));
    }

    public Observable<JsonObject> getUserInfo() {
        return applySchedulers(userService.syncUserGroups());
    }

    public Observable<JsonObject> getUserById(long userId) {
        return applySchedulers(userService.deleteUser(userId));
    }

    /**
     * Runs synchronously with no scheduler and returns the repository's unsynced users.
     */
    public List<User> getLocalUsers() {
        return userConverter.toUsers(userService.getUnsyncedUsers());
    }

    /**
     * Converts the users the repository finds for the given server ids.
     */
    public List<User> getLocalUsersByIds(List<Long> memberIds) {
        return userConverter.toUsers(userService.getUsersByServerIds(memberIds));
    }

    public Observable<JsonObject> removeUser(long userId) {
        return applySchedulers(userService.deleteRemoteUser(userId));
    }
}
