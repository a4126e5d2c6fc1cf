/*
 * Converts a persisted TorraVelDevice into a MeasuredData, with null input giving null. Scale type
 * becomes modelCode, alias becomes demo, bind time becomes measureTime and upload status becomes
 * flag. The scale field is left unset here, and MeasureRepository attaches it afterwards.
 */
package com.torravel.foreign.measure.mapper;

import com.torravel.foreign.base.converter.Converter;
import com.torravel.foreign.domain.measure.TorraVelDevice;
import com.torravel.foreign.measure.model.MeasuredData;

public class MeasuredDataMapper extends Converter<MeasuredData, TorraVelDevice> {
    @Override
    public MeasuredData convert(TorraVelDevice king) {
        if (null == king) {
            return null;
        }
        MeasuredData measuredData = new MeasuredData();
        measuredData.modelCode = king.getScaleType();
        measuredData.scaleName = king.getScaleName();
        measuredData.internalModel = king.getInternalModel();
        measuredData.mac = king.getMac();
        measuredData.demo = king.getAlias();
        measuredData.measureTime = king.getBindTime();
        measuredData.flag = king.getUploadStatus();
        measuredData.deviceType = king.getDeviceType();
        return measuredData;
    }
}
