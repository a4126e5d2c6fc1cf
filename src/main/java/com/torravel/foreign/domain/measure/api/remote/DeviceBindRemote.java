/*
 * Wraps device unbind and bind requests in RxJava observables. Each method only builds a deferred
 * observable. The blocking client call runs on whichever thread subscribes, once for each
 * subscription. It emits the single JSON response and then completes.
 */
package com.torravel.foreign.domain.measure.api.remote;

import com.google.gson.JsonObject;
import com.torravel.foreign.domain.api.FitbitClient;
import com.torravel.foreign.domain.api.RequestParams;
import com.torravel.foreign.domain.measure.api.DeviceBindUrls;

import rx.Observable;
import rx.Subscriber;

public class DeviceBindRemote implements DeviceBindUrls{
    FitbitClient client;

    public DeviceBindRemote(FitbitClient client){
        this.client = client;
    }

    public Observable<JsonObject> deleteDevice(final String mac){

        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // The server identifies the device only by its MAC address, sent as the "mac"
                // parameter.
                params.put("mac",mac);
                JsonObject resp = client.put(DELETE_DEVICE_URL,params);
                subscriber.onNext(resp);
                subscriber.onCompleted();
            }
        });
    }


    public Observable<JsonObject> bindDevice(final RequestParams params){
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // The caller builds the params, and they are sent as given in a POST request.
                JsonObject resp = client.post(BIND_DEVICE_URL,params);
                subscriber.onNext(resp);
                subscriber.onCompleted();
            }
        });
    }
}
