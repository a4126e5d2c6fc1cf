/*
 * Edits a user profile for a FamilyDetailView. initUserInfo shows either a blank user (mode 1) or
 * a copy of the cached current user. saveProfile sends edits through UserManager.editUser, stores
 * the returned user in UserCache, saves the height unit and then navigates. saveProfileWithDevice
 * performs the same save and then binds a measured device through MeasureRepository. A nameSource
 * of -1, set only for the blank user, suppresses the success toast. An id of 0 decides between
 * returning to MainActivity and closing with a list-refresh broadcast.
 */
package com.torravel.foreign.user.presenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.torravel.foreign.base.LoadingSubscriber;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.exception.ApiException;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.measure.repository.MeasureRepository;
import com.torravel.foreign.measure.model.MeasuredData;
import com.torravel.foreign.other.fitbit.FitBitManager;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.user.account.UserManager;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.foreign.user.view.contract.FamilyDetailView;
import com.torravel.health.base.ProgressSubscriber;
import com.yolanda.foreign.R;

public class UserInfoEditPresenter {


    FamilyDetailView view;

    UserCache userStore = UserCache.instance;

    UserManager api = new UserManager();

    MeasureRepository measureApi = new MeasureRepository();

    public void setView(FamilyDetailView view) {
        this.view = view;
    }


    //查看mode是否是new 创建
    public void initUserInfo(int mode) {

        if (mode == 1) {
            {
                User user = new User();
                // -1 is the marker saveProfile checks to skip its success toast.
                user.nameSource = -1;
                view.showFamilyDetail(user);
            }
        } else {
            try {
                // The view gets a clone, so its edits act on a copy rather than the cached object
                // until saveProfile stores the server's result.
                User user = (User) userStore.getCurrentUser().clone();
                view.showFamilyDetail(user);
            } catch (Exception ignored) {
            }
        }

    }

    public void saveProfile(final User u, final String unit) {

        api.editUser(u).subscribe(new ProgressSubscriber(view.getHostContext()) {

            @Override
            public void onNext(Object o) {
                User user = (User) o;
                handleUser(user);
            }

            public void handleUser(User user) {
                // The cache is updated in onNext, before onCompleted navigates away.
                userStore.updateUser(user);
            }

            @Override
            public void onCompleted() {

                if (u.nameSource != -1) {
                    ToastUtil.show(view.getHostContext(), view.getHostContext().getResources().getString(R.string.change_data));
                }
                SharedPreferences.Editor editor = AppConfig.getExistingInstance().editPersistent();
                // A null unit leaves unit_height as it was; commit still runs.
                if (unit != null) editor.putString("unit_height", unit);
                editor.commit();

                //通知视图刷新
                if (u.id == 0) {

                    Intent intent = MainActivity.createClearTabIntent(view.getHostContext(), 0);
                    // setFlags replaces whatever flags createClearTabIntent set, leaving only
                    // CLEAR_TOP.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    view.startActivityForResult2(intent);
                } else {

                    LocalBroadcastManager.getInstance(view.getHostContext()).sendBroadcast(new Intent("action_user_list_update"));
                    view.finish();
                    //上传fitbit
                    if (AppConfig.getExistingInstance().getBoolean("fit_bit_switch", false)) {
                        //设置id
                        FitBitManager fitBitManager = FitBitManager.INSTANCE;
                        // The manager's current user id is set back on it before refreshUser runs,
                        // and only when fit_bit_switch is on.
                        fitBitManager.setUserId(fitBitManager.getUserId());
                        //同步用户信息
                        fitBitManager.refreshUser();
                    }


                }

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

    //上传设备
    public void saveProfileWithDevice(final User u, final MeasuredData device) {
        api.editUser(u).subscribe(new ProgressSubscriber(view.getHostContext()) {

            @Override
            public void onNext(Object o) {
                User user = (User) o;
                handleUser(user);
            }

            public void handleUser(User user) {
                userStore.updateUser(user);
                // A null device saves only the profile and skips binding.
                if (device != null) {
                    syncDevice(device);
                }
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

    //设备上传
    private void syncDevice(final MeasuredData d) {
        // Only completion is handled. The device's mac is saved as current_device before the
        // view's onLoadFailed is called, and bind errors get only LoadingSubscriber's default
        // handling.
        measureApi.bind(d).subscribe(new LoadingSubscriber<JsonObject>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                //存入mac地址
                SharedPreferences.Editor ed = AppConfig.getExistingInstance().editPersistent();
                ed.putString("current_device", d.mac);
                ed.apply();
                view.onLoadFailed();

            }

        });

    }


}
