/*
 * Keeps the local table of scale model descriptions in step with the server. The sync callback
 * replaces every stored DeviceInfo row with the parsed device list. It then records the list's
 * version and the sync time in persistent preferences. findDevice and listDevices read from that
 * table. All fields are set at construction, so DbManager.daoSession must already be set before
 * this store is created.
 */
package com.torravel.foreign.domain.measure.store;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.foreign.domain.api.FitbitClient;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.domain.measure.DeviceInfo;
import com.torravel.foreign.domain.measure.api.remote.ApiClientHolder;
import com.torravel.foreign.domain.measure.dao.DeviceInfoDao;
import com.torravel.foreign.domain.measure.parser.ScaleJsonParser;

import java.util.List;

import rx.functions.Action1;

public class DeviceInfoStore {
    ApiClientHolder bindRemote = new ApiClientHolder(FitbitClient.getInstance());
    AppConfig preferences = AppConfig.getExistingInstance();
    DeviceInfoDao deviceInfoDao = DbManager.daoSession.getDeviceInfoDao();
    ScaleJsonParser parser = new ScaleJsonParser();


    public Action1<JsonObject> getSyncCallback() {
        return syncCallback;
    }

    /**
     * 同步callback
     */
    Action1<JsonObject> syncCallback = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject obj) {
            // The payload is accepted in two shapes: wrapped in a device_data object, or with the
            // device list at the top level.
            if(obj != null && obj.has("device_data")){
                obj = obj.get("device_data").getAsJsonObject();
            }

            if(obj!=null && obj.has("device_lists_ary")){
                JsonArray devicesJO = obj.get("device_lists_ary").getAsJsonArray();

                // An empty list returns before anything is deleted, so the previous rows and the
                // stored version stay in place.
                if (devicesJO.size() == 0) return;
                List<DeviceInfo> deviceInfoList = parser.parseList(devicesJO);
                //删除所有记录
                deviceInfoDao.deleteAll();
                deviceInfoDao.insertInTx(deviceInfoList);
                // The "version" key is read only after the rows have been replaced, and only when
                // the list is non-empty. The version and timestamp are written together in one
                // apply.
                String version = obj.get("version").getAsString();
                SharedPreferences.Editor editor = preferences.editPersistent();
                editor.putString("device_info_version",version);
                editor.putString("device_info_updated_stamp",DateUtils.getCurrentDateTimeString());
                editor.apply();
            }
        }
    };

    public DeviceInfo findDevice(String deviceName,String softVersion){
        // Matches on both scale name and internal model. unique() returns null when no row
        // matches.
        return deviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.scaleNameProperty.eq(deviceName),DeviceInfoDao.Properties.internalModelProperty.eq(softVersion)).limit(1).unique();
    }

    public List<DeviceInfo> listDevices(){
        return deviceInfoDao.loadAll();
    }
}
