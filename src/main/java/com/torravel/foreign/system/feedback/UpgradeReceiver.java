/*
 * Links app-update checks to a settings view. It listens locally for "action_new_version" and then
 * shows or hides the view's new-version marker from the "key_new_version" preference. checkUpgrade
 * asks VersionRemote for update info, then either opens UpgradeActivity or shows a toast saying
 * the version is current. Call attachView before register and checkUpgrade, because both use the
 * view's host context, and call unregister only after register, because it needs the manager that
 * register stores. The class also reports whether any stored measurement came from a "multifun"
 * scale.
 */
package com.torravel.foreign.system.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.foreign.base.LoadingSubscriber;
import com.torravel.foreign.domain.exception.ApiException;
import com.torravel.foreign.domain.exception.UnknownException;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.main.update.UpdateInfo;
import com.torravel.foreign.measure.model.MeasuredData;
import com.torravel.foreign.measure.repository.MeasureRepository;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.system.usecase.VersionRemote;
import com.torravel.foreign.system.view.activity.UpgradeActivity;
import com.torravel.foreign.system.view.settings.NewVersionView;
import com.yolanda.foreign.R;

import java.util.List;

public class UpgradeReceiver extends BroadcastReceiver {


    /**
     * Registration goes through LocalBroadcastManager, so only broadcasts sent through that same
     * manager reach onReceive.
     */
    public void register() {
        localBroadcast = LocalBroadcastManager.getInstance(view.getHostContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_new_version");
        localBroadcast.registerReceiver(this, filter);
    }

    public void unregister() {
        localBroadcast.unregisterReceiver(this);
    }

    public void attachView(NewVersionView view) {
        this.view = view;
    }

    /**
     * The result arrives in onNext, or in onError when the request fails. Each outcome shows a
     * toast or opens a screen through the view's host context.
     */
    public void checkUpgrade() {
        versionRemote.checkVersion(view.getHostContext()).subscribe(new LoadingSubscriber<UpdateInfo>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An ApiException is reported as "already latest" and an UnknownException as a
                // network problem. Any other error gets only the handling in
                // LoadingSubscriber.onError.
                if (e instanceof ApiException) {
                    ToastUtil.show(view.getHostContext(), view.getHostContext().getResources().getString(R.string.version_is_latest));
                }else if(e instanceof UnknownException){
                    ToastUtil.show(view.getHostContext(), view.getHostContext().getString(R.string.bad_network));
                }
            }

            @Override
            public void onNext(UpdateInfo updateInfo) {
                showUpgrade(updateInfo);
            }

            // A null UpdateInfo means the response lacked message, download_url or message_flag
            // (see VersionRemote.checkVersion), so it is reported as already up to date.
            public void showUpgrade(UpdateInfo updateInfo) {
                if (updateInfo != null) {
                    view.getHostContext().startActivity(UpgradeActivity.createIntent(view.getHostContext(),updateInfo));
                } else {
                    ToastUtil.show(view.getHostContext(), view.getHostContext().getResources().getString(R.string.version_is_latest));
                }
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_new_version")) {
            // The flag is read from preferences with a default of false, so the marker stays
            // hidden until the flag has been stored as true.
            boolean hasNewVersion=preference.getBoolean("key_new_version",false, true);
            view.setNewVersionVisible(hasNewVersion);
        }
    }


    /**
     * Scans every stored measurement and skips records that have no scale or no model. The
     * "multifun" match ignores case, so "MultiFun" also returns true. An empty list returns false.
     */
    public boolean hasMultiFunDevice() {
        List<MeasuredData> dataList = measureRecords.listMeasuredData();
        for (MeasuredData data : dataList) {
            String type = null;
            if (data.scale != null) {
                type = data.scale.model;
            }

            if (type != null) {
                if (type.equalsIgnoreCase("multifun")) {
                    return true;
                }
            }
        }
        return false;
    }


    MeasureRepository measureRecords = new MeasureRepository();
    AppConfig preference= AppConfig.getExistingInstance();

    NewVersionView view;
    VersionRemote versionRemote;


    LocalBroadcastManager localBroadcast;

    /**
     * Only versionRemote is created here, and the other fields are set at their declarations. view
     * and localBroadcast stay null until attachView and register run.
     */
    public UpgradeReceiver(){
        versionRemote=new VersionRemote();
    }

}
