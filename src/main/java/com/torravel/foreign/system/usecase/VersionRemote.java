/*
 * Requests device or app info from DeviceInfoApi and maps the JSON to an UpdateInfo, or to null
 * when the update fields are missing. checkVersion and checkVersionByDevice differ only in the
 * request they start (fetchDeviceInfo or postDeviceInfo); their map steps are the same. Each
 * response first goes to DeviceInfoStore's sync callback. Then it sets BLE debug logging from
 * debug_flag, turns the Fitbit log off, and only after that is parsed. The result passes through
 * applySchedulers.
 */
package com.torravel.foreign.system.usecase;

import android.content.Context;

import com.google.gson.JsonObject;
import com.torravel.foreign.domain.api.FitbitClient;
import com.torravel.foreign.domain.task.BaseUseCase;
import com.torravel.foreign.domain.remote.api.impl.DeviceInfoApi;
import com.torravel.foreign.domain.measure.store.DeviceInfoStore;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.main.update.UpdateInfo;

import rx.Observable;
import rx.functions.Func1;

public class VersionRemote extends BaseUseCase {

    public Observable<UpdateInfo> checkVersion(Context context) {
        Observable<UpdateInfo> deviceInfoObservable = dataSource.fetchDeviceInfo()
                .map(new Func1<JsonObject, UpdateInfo>() {
                    @Override
                    public UpdateInfo call(JsonObject json) {

                        // The sync callback receives the raw JSON, even when it is null, before
                        // any field is checked.
                        measureSource.getSyncCallback().call(json);
                        int debugFlag = 0;
                        // A null response or a missing debug_flag leaves the flag at 0. BLE
                        // debugging is then switched off on this check, and stays on only when the
                        // server sends 1.
                        if (json != null && json.has("debug_flag")) {
                            debugFlag = json.get("debug_flag").getAsInt();
                        }
                        Logger.setBleDebugEnabled(debugFlag == 1);
                        Logger.setFitbitLogEnabled(false);
                        UpdateInfo updateInfo = null;
                        // message, download_url and message_flag must all be present, or null is
                        // returned and UpgradeReceiver treats the app as current. For example,
                        // message "2.1" with message_flag 1 gives version "2.1" and forceUpdate
                        // true.
                        if (json != null && json.has("message") && json.has("download_url") && json.has("message_flag")) {
                            updateInfo=new UpdateInfo();
                            updateInfo.version=json.get("message").getAsString();
                            updateInfo.downloadUrl=json.get("download_url").getAsString();
                            updateInfo.forceUpdate=json.get("message_flag").getAsInt()==1;
                            // show_flag is optional. If it is absent or has any value other than
                            // 1, silent stays false.
                            updateInfo.silent=json.has("show_flag") && json.get("show_flag").getAsInt()==1;

                        }
                        return updateInfo;
                    }
                });
        return applySchedulers(deviceInfoObservable);
    }

    /**
     * Uses the same mapping as checkVersion. key and uuid go only to postDeviceInfo, and any
     * parsing change must be made in both methods.
     */
    public Observable<UpdateInfo> checkVersionByDevice(String key,String uuid) {
        Observable<UpdateInfo> deviceInfoObservable = dataSource.postDeviceInfo(key,uuid)
                .map(new Func1<JsonObject, UpdateInfo>() {
                    @Override
                    public UpdateInfo call(JsonObject json) {

                        measureSource.getSyncCallback().call(json);
                        int debugFlag = 0;
                        if (json != null && json.has("debug_flag")) {
                            debugFlag = json.get("debug_flag").getAsInt();
                        }
                        Logger.setBleDebugEnabled(debugFlag == 1);
                        Logger.setFitbitLogEnabled(false);
                        UpdateInfo updateInfo = null;
                        if (json != null && json.has("message") && json.has("download_url") && json.has("message_flag")) {
                            updateInfo=new UpdateInfo();
                            updateInfo.version=json.get("message").getAsString();
                            updateInfo.downloadUrl=json.get("download_url").getAsString();
                            updateInfo.forceUpdate=json.get("message_flag").getAsInt()==1;
                            updateInfo.silent=json.has("show_flag") && json.get("show_flag").getAsInt()==1;

                        }
                        return updateInfo;
                    }
                });
        return applySchedulers(deviceInfoObservable);
    }

    DeviceInfoApi dataSource=new DeviceInfoApi(FitbitClient.getInstance());
    DeviceInfoStore measureSource =new DeviceInfoStore();


}
