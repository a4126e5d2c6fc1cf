/*
 * Connects the main screen to two local broadcasts and reports the device country. attach needs
 * setView first. It registers a red-dot receiver that toggles the view, and the application's
 * shared logout receiver. It then sends the locale's country code and stores the measure method
 * that comes back. detach removes only the red-dot receiver.
 */
package com.torravel.foreign.main.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.foreign.base.BaseApplication;
import com.torravel.foreign.base.LoadingSubscriber;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.main.area.AreaCodeApi;
import com.torravel.foreign.main.area.AreaResult;
import com.torravel.foreign.main.view.sync.ToggleCallback;

/**
 * The red-dot receiver registered in attach is unregistered in detach, so the two calls must be paired on
 * the same presenter.
 */
public class MainPresenter {

    private ToggleCallback view;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver logoutReceiver;

    public class RedDogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without this extra hides the indicator, since the default is false.
            boolean hasRedDog = intent.getBooleanExtra("key_red_dog_flag", false);
            view.setShown(hasRedDog);
        }
    }

    private RedDogReceiver redDogReceiver;

    public void detach(){
        // The logout receiver stays registered: it is the application's (one registration, see attach).
        if(redDogReceiver!=null){
            // redDogReceiver is non-null only after attach, which also set localBroadcastManager,
            // so the manager exists here.
            localBroadcastManager.unregisterReceiver(redDogReceiver);
        }
    }

    public void setView(ToggleCallback view) {
        this.view = view;
    }

    public void attach(){
        // Without a view nothing is registered or sent, and a later detach does nothing.
        if(view!=null){
            localBroadcastManager = LocalBroadcastManager.getInstance(view.getHostContext());

            // Drops the previous instance, so repeated attach calls leave only one red-dot
            // registration.
            if (redDogReceiver != null) localBroadcastManager.unregisterReceiver(redDogReceiver);
            redDogReceiver = new RedDogReceiver();
            localBroadcastManager.registerReceiver(redDogReceiver,new IntentFilter("action_red_dog"));

            BaseApplication application = (BaseApplication) view.getHostContext().getApplicationContext();
            logoutReceiver = application.getLogoutReceiver();
            localBroadcastManager.unregisterReceiver(logoutReceiver);   // registered once, however often attach runs
            localBroadcastManager.registerReceiver(logoutReceiver,new IntentFilter("kit_new_action_user_logout"));
            // Uses the configuration's primary locale country, for example "US" for en_US; for a
            // language-only locale it can be empty.
            String countryCode = view.getHostContext().getResources().getConfiguration().locale.getCountry();
            AreaCodeApi.INSTANCE.setAreaCode(countryCode).subscribe(new LoadingSubscriber() {
                @Override
                public void onNext(Object o) {
                    onMeasureMethodLoaded((AreaResult) o);
                }

                public void onMeasureMethodLoaded(AreaResult result) {
                    super.onNext(result);
                    if(result.isSuccess()){
                        AppConfig appConfig = AppConfig.getExistingInstance();
                        // Written through edit() rather than editPersistent(), and only when the
                        // result reports success.
                        SharedPreferences.Editor edit = appConfig.edit();
                        edit.putInt("measure_method", result.getMethod());
                        edit.apply();
                    }
                }
            });
        }
    }

}
