/*
 * Gives measure features access to bound scales and stored measurements. It reads TorraVelDevice
 * records from TorraVelDeviceStore, maps them to MeasuredData, then attaches a DeviceInfo looked
 * up by scale name and internal model in DeviceInfoStore. When that lookup fails, methods differ:
 * some leave the scale null, one falls back to a placeholder catalog entry, some use the
 * ScaleInfoProvider default, and some use DeviceInfo.create. listGroupedRecords runs raw SQL
 * against MEASURED_DATA, while bind and unbind return Observables wrapped by applySchedulers.
 */
package com.torravel.foreign.measure.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.task.BaseUseCase;
import com.torravel.foreign.domain.measure.TorraVelDevice;
import com.torravel.foreign.domain.measure.dao.MeasuredDataDao;
import com.torravel.foreign.domain.measure.store.DeviceInfoStore;
import com.torravel.foreign.domain.measure.store.TorraVelDeviceStore;
import com.torravel.foreign.measure.mapper.MeasuredDataMapper;
import com.torravel.foreign.measure.mapper.ScaleMapper;
import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.measure.model.MeasuredData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MeasureRepository extends BaseUseCase {
    private TorraVelDeviceStore deviceStore = new TorraVelDeviceStore();
    private DeviceInfoStore scaleRepository = new DeviceInfoStore();
    private MeasuredDataMapper measuredDataMapper = new MeasuredDataMapper();
    private ScaleMapper scaleMapper = new ScaleMapper();
    /**
     * Read from DbManager.daoSession when the repository is constructed, so the session must be
     * set up before any instance is created.
     */
    private SQLiteDatabase database = DbManager.daoSession.getDatabase();

    /**
     * The attached scale stays null for any device without a matching catalog entry.
     */
    public List<MeasuredData> listMeasuredData() {
        List<MeasuredData> result = measuredDataMapper.convertList(deviceStore.listAll());
        for (MeasuredData measuredData : result) {
            measuredData.scale = scaleMapper.convert(scaleRepository.findDevice(measuredData
                    .scaleName, measuredData.internalModel));
        }
        return result;
    }

    public DeviceInfo findScale(String scaleName, String internalModel) {
        com.torravel.foreign.domain.measure.DeviceInfo scale = scaleRepository.findDevice
                (scaleName, internalModel);
        if (scale == null) {
            // Falls back to the placeholder catalog entry; if that is missing too, convert returns
            // null.
            scale = scaleRepository.findDevice("UNKNOW", "0000");
        }
        return scaleMapper.convert(scale);
    }

    /**
     * Returns null when there is no current device. When both name and model are set, the catalog
     * entry is attached, which can be null if none matches. When either is null, the default scale
     * is attached.
     */
    public MeasuredData getLastMeasured() {
        TorraVelDevice last = deviceStore.getCurrentDevice();
        MeasuredData result = measuredDataMapper.convert(last);
        if (result != null && null != result.scaleName && null != result.internalModel) {
            result.scale = scaleMapper.convert(scaleRepository.findDevice(result.scaleName, result
                    .internalModel));
        } else if (null != result) {
            ScaleInfoProvider scaleInfoProvider = new ScaleInfoProvider();
            //设置默认的设备信息
            result.scale = scaleInfoProvider.defaultScale();
        }
        return result;
    }

    public MeasuredData getMeasuredByMac(String mac) {
        TorraVelDevice measuredData = deviceStore.findByMac(mac);
        MeasuredData measuredData1 = measuredDataMapper.convert(measuredData);
        if (measuredData1 != null) {
            measuredData1.scale = scaleMapper.convert(scaleRepository.findDevice
                    (measuredData1.scaleName, measuredData1.internalModel));
            // Ensures a non-null scale whenever a device with that mac exists.
            if (measuredData1.scale == null) {
                measuredData1.scale = DeviceInfo.create(measuredData1.scaleName, measuredData1.internalModel);
            }
        }
        return measuredData1;
    }

    public List<MeasureRecord> listGroupedRecords(int filter) {
        List<MeasureRecord> result = new ArrayList<>();
        String sql;
        // Selects weight, user id, resistance and max(timestamp) grouped by user; with a single
        // max() SQLite takes the bare columns from the row holding that maximum, so each record is
        // the user's latest measurement.
        sql = "select " + MeasuredDataDao.Properties.Weight.columnName + "," + MeasuredDataDao.Properties.UserId.columnName
                + "," + MeasuredDataDao.Properties.Resistance.columnName + ",max(" + MeasuredDataDao.Properties.TimeStamp.columnName + ")" + " from MEASURED_DATA";
        if (filter > 0) {
            // A positive filter drops rows without positive resistance before grouping, so each
            // user's latest measurement that has a resistance is chosen instead.
            sql = sql + " where " + MeasuredDataDao.Properties.Resistance.name + " > 0";
        }
        sql = sql + " group by " + MeasuredDataDao.Properties.UserId.columnName;
        Cursor cur = database.rawQuery(sql, null);
        while (cur.moveToNext()) {
            MeasureRecord measureRecord = new MeasureRecord();
            // Indexes follow the select list: 0 weight, 1 user id, 2 resistance; the max timestamp
            // in column 3 is not read.
            float weight = cur.getFloat(0);
            long uid = cur.getLong(1);
            int resistance = cur.getInt(2);
            measureRecord.setWeight(weight);
            measureRecord.setUserId(uid);
            measureRecord.setResistance(resistance);
            result.add(measureRecord);
        }
        cur.close();
        return result;
    }

    public List<MeasuredData> listMeasuredWithScale() {
        List<MeasuredData> result = measuredDataMapper.convertList(deviceStore.listAll());
        for (MeasuredData measuredData : result) {
            measuredData.scale = scaleMapper.convert(scaleRepository.findDevice(measuredData
                    .scaleName, measuredData.internalModel));
            if (measuredData.scale == null) {
                ScaleInfoProvider scaleInfoProvider = new ScaleInfoProvider();
                //设置默认的设备信息
                measuredData.scale = scaleInfoProvider.defaultScale();
            }
        }
        return result;
    }

    /**
     * Never returns null: a missing catalog entry is replaced by DeviceInfo.create with the given
     * name and model.
     */
    public DeviceInfo findScaleOrDefault(String scaleName, String internalModel) {
        DeviceInfo deviceInfo = scaleMapper.convert(scaleRepository.findDevice
                (scaleName, internalModel));
        if (deviceInfo == null) {
            deviceInfo = DeviceInfo.create(scaleName, internalModel);
        }
        return deviceInfo;
    }

    public Observable<JsonObject> unbind(MeasuredData data) {
        // Only the mac of the given data is used.
        Observable<JsonObject> unbind = deviceStore.unbindDevice(data.mac);
        return applySchedulers(unbind);
    }

    public Observable<JsonObject> bind(MeasuredData data) {
        TorraVelDevice king = new TorraVelDevice();
        // New records start with upload status 0. The software version goes into the record, while
        // the BLE version travels only in the request JSON.
        king.setUploadStatus(0);
        king.setMac(data.mac);
        king.setScaleName(data.scaleName);
        king.setInternalModel(data.internalModel);
        king.setScaleType(data.modelCode);
        king.setAlias(data.demo);
        king.setSofeWareVersion(data.hwSoftwareVersion);
        king.setBindTime(data.measureTime);
        // A null deviceType is stored as 0.
        if (data.deviceType != null) {
            king.setDeviceType(data.deviceType);
        } else {
            king.setDeviceType(0);
        }
        Observable<JsonObject> bind = deviceStore.bindDevice(king, data.toDeviceBindRequest());
        return applySchedulers(bind);
    }
}
