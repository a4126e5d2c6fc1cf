/*
 * Wraps the app-revision check in cold RxJava Observables that emit the client's JsonObject once
 * and then complete. The request runs on whichever thread subscribes, and it runs again on each
 * subscription. fetchDeviceInfo sends the version and stamp saved in AppConfig's persistent file,
 * while postDeviceInfo sends values given by the caller to the same URL.
 */
package com.torravel.foreign.domain.remote.api.impl;

import com.google.gson.JsonObject;
import com.torravel.foreign.domain.api.FitbitClient;
import com.torravel.foreign.domain.api.RequestParams;
import com.torravel.foreign.domain.remote.api.AppApiUrls;
import com.torravel.foreign.domain.prefs.AppConfig;

import rx.Observable;
import rx.Subscriber;

public class DeviceInfoApi implements AppApiUrls {
    FitbitClient apiClient;
    /**
     * Read when the object is built, so AppConfig.getInstance(Context) must have run before
     * construction.
     */
    AppConfig prefs=AppConfig.getExistingInstance();

    public DeviceInfoApi(FitbitClient apiClient) {
        this.apiClient = apiClient;
    }

    public Observable<JsonObject> fetchDeviceInfo(){
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params=new RequestParams();
                // Both keys default to "0" when nothing is saved.
                params.put("version", prefs.getString("device_info_version", "0",true));
                params.put("updated_stamp", prefs.getString("device_info_updated_stamp", "0",true));
                subscriber.onNext(apiClient.get(AppApiUrls.checkRevisionUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<JsonObject> postDeviceInfo(final String version,final String updatedStamp){
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params=new RequestParams();
                params.put("version", version);
                params.put("updated_stamp", updatedStamp);
                subscriber.onNext(apiClient.get(AppApiUrls.checkRevisionUrl, params));
                subscriber.onCompleted();
            }
        });
    }
}
