/*
 * Registers a user through UserManager.registerUser. Each returned User is stored in UserCache and
 * followed by an action_user_list_update broadcast. On completion it opens MainActivity's login
 * intent with CLEAR_TOP for a result. The ProgressSubscriber takes view when it is built, so
 * setView must run before saveUser.
 */
package com.torravel.foreign.user.presenter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.user.account.UserManager;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.foreign.user.view.contract.UserInfoView;
import com.torravel.health.base.ProgressSubscriber;

public class UserInfoSavePresenter {

    UserInfoView view;
    UserManager api = new UserManager();
    UserCache userStore = UserCache.instance;


    public void saveUser(User user, String str) {
        api.registerUser(user, str).subscribe(new ProgressSubscriber(view) {



            @Override
            public void onNext(Object o) {
                User user = (User) o;

                handleUser(user);

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // onCompleted follows the onNext calls, so navigation happens only after the cache
                // has been updated.
                Intent intent = MainActivity.createLoginIntent(view.getHostContext(), true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                view.startActivityForResult2(intent);
            }

            public void handleUser(User u) {
                userStore.updateUser(u);
                //通知视图刷新
                LocalBroadcastManager.getInstance(view.getHostContext())
                        .sendBroadcast(new Intent("action_user_list_update"));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The exception message is shown for every error type, not only ApiException.
                ToastUtil.show(view.getHostContext(),e.getMessage());
            }
        });

    }

    public void setView(UserInfoView view) {
        this.view = view;
    }


}
