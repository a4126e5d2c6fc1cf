/*
 * Saves a user's goal weight and loads the profile chart for a stored measurement. saveWeight
 * sends the goal through UserManager. On success it updates the shared UserCache, sends
 * "action_user_list_update" as a local broadcast and asks the view to reload. loadWeightRecord
 * maps the first stored measurement and its scale into a ChartGroup for the view. Call attachView
 * first, because both paths use the view's host context.
 */
package com.torravel.foreign.system.feedback;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.foreign.domain.exception.UnknownException;
import com.torravel.foreign.domain.measure.MeasureData;
import com.torravel.foreign.measure.mapper.MeasureMapper;
import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.measure.repository.ScaleInfoProvider;
import com.torravel.foreign.measure.sync.MeasuredDataRepository;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.service.chart.ChartGroup;
import com.torravel.foreign.system.view.settings.ProfileView;
import com.torravel.foreign.user.account.UserManager;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.health.base.ProgressSubscriber;
import com.yolanda.foreign.R;

import java.util.List;

public class WeightPresenter {

    public void attachView(ProfileView view) {
        this.view = view;
    }

    /**
     * barrier, goal and unit pass to setGoalWeight unchanged. The ProgressSubscriber is built with
     * the view's host context, so the view must already be attached.
     */
    public void saveWeight(long userId, float barrier, float goal, int unit) {
        userSource.setGoalWeight(userId, barrier, goal, unit).subscribe(new ProgressSubscriber<User>(view.getHostContext()) {
            @Override
            public void onNext(User user) {
                onSaved(user);
            }

            public void onSaved(User user) {
                // The cache is updated before the broadcast and the reload, so any of their work
                // that reads UserCache sees the saved user.
                UserCache.instance.updateUser(user);
                LocalBroadcastManager.getInstance(view.getHostContext()).sendBroadcast(new Intent("action_user_list_update"));
                view.reload();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only UnknownException gets a toast here. Other errors are left to
                // ProgressSubscriber.onError.
                if(e instanceof UnknownException){
                    ToastUtil.show(view.getHostContext(), view.getHostContext().getString(R.string.bad_network));
                }
            }
        });

    }

    public void loadWeightRecord(long userId) {
        List<MeasureData> dataList = MeasuredDataRepository.INSTANCE.listByUser(userId);
        // With no records nothing is shown. Only the element at index 0 is used, both for the
        // MeasureRecord and for the scale lookup.
        if (dataList.size() != 0) {
            MeasureRecord record = new MeasureMapper().convert(dataList.get(0));
            DeviceInfo deviceInfo = measureSource.findScale(dataList.get(0).getScaleName(), dataList.get(0).getInternalModel());
            // If no scale matches the record's scale name and internal model, the profile is not
            // shown.
            if (deviceInfo != null) {
                ChartGroup chartGroup = new ChartGroup(record, deviceInfo, view.getHostContext());
                view.showProfile(chartGroup);
            }
        }
    }

    ProfileView view;
    UserManager userSource = new UserManager();
    ScaleInfoProvider measureSource = new ScaleInfoProvider();
}
