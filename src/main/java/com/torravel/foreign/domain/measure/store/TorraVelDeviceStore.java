/*
 * Keeps the user's bound devices in a local table and mirrors bind and unbind calls to the server.
 * uploadStatus carries state. -1 marks a device whose unbind has started, and every query here
 * excludes it. 2 is set on devices parsed from the server and on devices confirmed by a bind
 * response. The "current_device" preference holds the MAC of the selected device. saveAll fills it
 * when it is empty, and getCurrentDevice fills it when no listed device matches it.
 */
package com.torravel.foreign.domain.measure.store;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.foreign.domain.api.FitbitClient;
import com.torravel.foreign.domain.api.RequestParams;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.measure.TorraVelDevice;
import com.torravel.foreign.domain.measure.api.remote.DeviceBindRemote;
import com.torravel.foreign.domain.measure.dao.TorraVelDeviceDao;
import com.torravel.foreign.domain.measure.parser.DeviceJsonParser;

import de.greenrobot.dao.query.Query;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class TorraVelDeviceStore {
    AppConfig preferences = AppConfig.getExistingInstance();
    TorraVelDeviceDao dao = DbManager.daoSession.getTorraVelDeviceDao();
    DeviceBindRemote bindRemote = new DeviceBindRemote(FitbitClient.getInstance());
    DeviceJsonParser parser = new DeviceJsonParser();

    /**
     * 保存所有同步下来的设备数据
     */
    public void saveAll(JsonArray devicesJs) {
        List<TorraVelDevice> devices = parser.parseList(devicesJs);

        // An empty list leaves the table untouched instead of wiping it.
        if(devices!=null && devices.size() !=0){
            dao.deleteAll();
            dao.insertInTx(devices);
            //保存最后使用的设备序列号
            if(preferences.getString("current_device","",true).isEmpty()){
                // If no current device has been saved yet, the last device in the server's list
                // becomes current.
                String mac = devices.get(devices.size()-1).getMac();
                SharedPreferences.Editor editor = preferences.editPersistent();
                editor.putString("current_device",mac);
                editor.apply();
            }
        }
    }

    /**
     * 所有有效的设备数据
     */
    Query<TorraVelDevice> deviceQuery = dao.queryBuilder().where(TorraVelDeviceDao.Properties.uploadStatusProperty.notEq(-1)).build();

    public List<TorraVelDevice> listAll() {
        // A greenDAO query belongs to the thread that built it. forCurrentThread gives a copy
        // usable on the calling thread. The shared query is built during field initialisation and
        // relies on dao, which is declared above and so is initialised first.
        Query<TorraVelDevice> query = deviceQuery.forCurrentThread();
        return query.list();
    }

    /**
     * 获取当前设备序列号,如果为空，取所有设备中某一个取第一个设备,找不到返回null
     */
    public TorraVelDevice getCurrentDevice() {
        String currMac = preferences.getString("current_device","",true);
        // Example: if the saved MAC belongs to a device that unbindDevice marked -1, this query
        // finds nothing and the fallback below picks another device.
        TorraVelDevice dv = dao.queryBuilder().where(TorraVelDeviceDao.Properties.macProperty.eq(currMac),TorraVelDeviceDao.Properties.uploadStatusProperty.notEq(-1)).limit(1).unique();

        if(dv == null){
            // The fallback takes whichever non-removed row the database returns first. It is null
            // only when no such row exists.
            dv = dao.queryBuilder().where(TorraVelDeviceDao.Properties.uploadStatusProperty.notEq(-1)).limit(1).unique();
            if (dv != null){
                // 将取到的设备保存为当前设备
                SharedPreferences.Editor editor = preferences.editPersistent();
                editor.putString("current_device",dv.getMac());
                editor.apply();
            }
        }

        return dv;

    }

    // 查询设备
    public TorraVelDevice findByMac(String mac) {
        return dao.queryBuilder().where(TorraVelDeviceDao.Properties.macProperty.eq(mac),TorraVelDeviceDao.Properties.uploadStatusProperty.notEq(-1)).limit(1).unique();
    }

    public Observable<JsonObject> unbindDevice(String mac) {
        //查询数据库中是否存在
        final TorraVelDevice device = dao.queryBuilder().where(TorraVelDeviceDao.Properties.macProperty.eq(mac),
                TorraVelDeviceDao.Properties.uploadStatusProperty.notEq(-1)).limit(1).unique();

        //如果没有，直接返回空结果
        if (null == device) {

            // No request is made. A subscriber receives one empty object and then completion.
            return Observable.just(new JsonObject());

        } else {

            //先将表中的uploadStatus字段设置为-1,alias设置为null
            device.setUploadStatus(-1);
            device.setAlias(null);

            // This local update happens when the method is called, before any subscription, so the
            // device drops out of every query here at once. The row itself is deleted only after
            // the request completes.
            dao.update(device);

            return bindRemote.deleteDevice(mac).doOnCompleted(new Action0() {
                @Override
                public void call() {
                    //解绑成功后删除本地记录
                    dao.delete(device);

                }
            });
        }

    }

    public Observable<JsonObject> bindDevice(final TorraVelDevice device, RequestParams params) {

        //先删除mac相同的设备
        dao.queryBuilder()
                .where(TorraVelDeviceDao.Properties.macProperty.eq(device.getMac()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // The device row exists locally before the server call, and the insert fills in its id.
        dao.insert(device);

        return bindRemote.bindDevice(params).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject obj) {
                // Status 2 is written only when the server response is emitted, that is, after a
                // subscriber has run the request.
                device.setUploadStatus(2);
                dao.update(device);
            }
        });
    }
}
