/*
 * Drives device setup for a WiFiDeviceView. fetchDevice looks up a device by MAC, builds a
 * MeasuredData from the first device in the reply, and either shows it or binds it at once.
 * checkNetwork probes the server and reports the result to a NetworkListener. Replies are Gson
 * objects in which status_code "20000" means success. A successful bind saves the MAC under
 * "current_device" and calls onBindSuccess, while failures end at showError. setView must come
 * before fetchDevice, because the callbacks use the view without a check.
 */
package com.torravel.foreign.wifidevice.presenter;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.foreign.base.LoadingSubscriber;
import com.torravel.foreign.domain.exception.ApiException;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.measure.model.MeasuredData;
import com.torravel.foreign.measure.repository.MeasureRepository;
import com.torravel.foreign.measure.sync.MeasuredDataRepository;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.foreign.wifidevice.model.DeviceModelRepository;
import com.torravel.foreign.wifidevice.view2.WiFiDeviceView;
import com.yolanda.foreign.R;

import java.util.Date;

public class WiFiDevicePresenter {

    WiFiDeviceView view;
    DeviceModelRepository wifiService = DeviceModelRepository.INSTANCE;
    MeasuredDataRepository measureService = MeasuredDataRepository.INSTANCE;
    MeasureRepository measureHelper = new MeasureRepository();


    public void setView(WiFiDeviceView view) {
        this.view = view;
    }

    public void fetchDevice(final String mac) {
        wifiService.fetchDeviceModel(mac).subscribe(new LoadingSubscriber() {


            @Override
            public void onNext(Object jsonElement) {
                super.onNext(jsonElement);
                JsonObject asJsonObject = (JsonObject) jsonElement;
                handleResponse(asJsonObject);


            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(e instanceof ApiException){
                    // An ApiException's own message is shown; any other error shows the generic
                    // bad_network string, and both cases then log and show the error.
                    ToastUtil.show(view.getHostContext(),e.getMessage());
                }else{
                    ToastUtil.show(view.getHostContext(), view.getHostContext().getString(R.string.bad_network));
                }
                Logger.debug("wifi_debug",""+e.getMessage());
                view.showError();
            }


            public void handleResponse(JsonObject asJsonObject) {
                // status_code is compared as a string; any other code toasts the reply's
                // status_message.
                String statusCode=asJsonObject.get("status_code").getAsString();
                if(statusCode.equals("20000")) {

                    JsonArray jsonArray = asJsonObject.get("device_lists_ary").getAsJsonArray();
                    // An empty device list reports an error (see the else below).
                    if (jsonArray.size() > 0) {
                        // Only the first entry of device_lists_ary is used.
                        JsonObject device = jsonArray.get(0).getAsJsonObject();

                        MeasuredData deviceInfoItem = new MeasuredData();
                        deviceInfoItem.scaleName = device.get("scale_name").getAsString();
                        deviceInfoItem.internalModel = device.get("internal_model").getAsString();
                        deviceInfoItem.modelCode = device.get("scale_type").getAsInt();
                        deviceInfoItem.hwBleVersion = device.get("hw_ble_version").getAsInt();
                        deviceInfoItem.hwSoftwareVersion = device.get("hw_software_version").getAsInt();
                        deviceInfoItem.mac = mac;
                        deviceInfoItem.measureTime=new Date();
                        // A missing device_type defaults to 1 and a missing demo to an empty
                        // string; the other fields are read without a has() check.
                        if(device.has("device_type")){
                            deviceInfoItem.deviceType=device.get("device_type").getAsInt();
                        }else{
                            deviceInfoItem.deviceType=1;
                        }
                        if(device.has("demo")){
                            deviceInfoItem.demo=device.get("demo").getAsString();
                        }else{
                            deviceInfoItem.demo="";
                        }
                        // If the current user's height is 0, the device is handed to the view; any
                        // other height binds it immediately.
                        if (UserCache.instance.getCurrentUser().height == 0) {
                            view.showDevice(deviceInfoItem);
                        }else{
                            bindDevice(deviceInfoItem);

                        }
                    } else {
                        view.showError();
                    }
                }else{
                    ToastUtil.show(view.getHostContext(),asJsonObject.get("status_message").getAsString());
                    view.showError();

                }


            }
        });
    }

    private void bindDevice(final MeasuredData deviceInfoItem) {
        // Unlike fetchDevice, errors here only call showError, with no toast.
        measureHelper.bind(deviceInfoItem).subscribe(new LoadingSubscriber() {
            @Override
            public void onNext(Object jsonElement) {
                super.onNext(jsonElement);
                JsonObject asJsonObject = (JsonObject) jsonElement;
                handleResponse(asJsonObject);

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showError();
            }


            public void handleResponse(JsonObject asJsonObject) {
                String statusCode=asJsonObject.get("status_code").getAsString();
                Logger.debug("wifi_debug","绑定操作响应吗="+asJsonObject.get("status_code").getAsString());
                if(statusCode.equals("20000")){
                    // Persists the bound MAC under "current_device" before telling the view about
                    // the success.
                    SharedPreferences.Editor editor = AppConfig.getExistingInstance().editPersistent();
                    editor.putString("current_device", deviceInfoItem.mac);
                    editor.apply();

                    view.onBindSuccess();
                }else{
                    view.showError();
                }
            }
        });
    }

    public void checkNetwork() {
        wifiService.fetchServerResponse().subscribe(new LoadingSubscriber() {

            // Set when the probe returns an empty body, so that onCompleted does not also report
            // the network as available.
            private boolean unavailable;

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                String response = (String) o;
                handleResult(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.debug("WiFiDevicePresenterImpl", "网络状况差");
                if (listener != null) {
                    listener.onNetworkUnavailable();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                Logger.debug("WiFiDevicePresenterImpl", "网络状况良好");
                // Example: an empty body makes onNext report unavailable and set the flag, so
                // completion stays silent; a non-empty body reports available only at completion.
                if (listener != null && !unavailable) {
                    listener.onNetworkAvailable();
                }
            }

            public void handleResult(String response) {

                if (response.isEmpty()) {
                    unavailable = true;
                    if (listener != null) {
                        listener.onNetworkUnavailable();
                    }
                }
            }
        });
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    /**
     * May be null; every callback checks it before use.
     */
    private NetworkListener listener;

    public interface NetworkListener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }
}
