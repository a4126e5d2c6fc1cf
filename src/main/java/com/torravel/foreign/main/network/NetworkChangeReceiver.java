/*
 * Reacts to each connectivity broadcast, whatever the intent carries, by checking whether a
 * network is available and, if so, reporting the active network's info to the configured server
 * domain and starting the measured-data sync service for the logged-in user. Nothing happens while
 * offline, and the data sync is skipped when no user is cached.
 */
package com.torravel.foreign.main.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.remote.api.report.NetworkStateReporter;
import com.torravel.foreign.service.service.SynMeasuredDataService;
import com.torravel.foreign.user.cache.UserCache;

/**
 * 网络变化监听，在以下情况触发：
 * 1.网络状态变化
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    UserCache userSession = UserCache.instance;
    AppConfig preferenceStore = AppConfig.getExistingInstance();

    @Override
    public void onReceive(final Context context, Intent intent) {
        syncOnNetworkChange(context);

    }



    /**
     * 在cnnect的时候触发同步
     */
    private void syncOnNetworkChange(Context context) {
        // Both steps need a connection, so a broadcast for a lost connection does nothing at all.
        if (ApiConfig.isNetworkAvailable(context)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            //同步网络状态
            NetworkStateReporter reporter = new NetworkStateReporter(info);
            reporter.report(ApiConfig.serverDomain);
            //同步测量数据
            if (userSession.getCurrentUser() != null) {
                SynMeasuredDataService.start(context, userSession.getCurrentUser().id);
            }
        }
    }

}
