package com.torravel.foreign.measure.mapper;

import com.torravel.foreign.base.converter.Converter;
import com.torravel.foreign.measure.model.DeviceInfo;

public class ScaleMapper extends Converter<DeviceInfo,DeviceInfo>{
    @Override
    public DeviceInfo convert(DeviceInfo deviceInfo) {
        if(deviceInfo == null){
            return null;
        }
        DeviceInfo scale = new DeviceInfo();
        scale.scaleName = deviceInfo.getScaleName();
        scale.internalModel = deviceInfo.getInternalModel();
        scale.scaleDesc = deviceInfo.getScaleDesc();
        scale.brandName = deviceInfo.getBrandName();
        scale.scaleType = deviceInfo.getScaleType();
        scale.model = deviceInfo.getModel();
        scale.logo = deviceInfo.getLogo();
        scale.method = deviceInfo.getMethod();
        scale.productName = deviceInfo.getProductName();
        scale.series = deviceInfo.getSeries();
        scale.bmi = deviceInfo.getBmi();
        scale.bodyfat = deviceInfo.getBodyfat();
        scale.muscle = deviceInfo.getMuscle();
        scale.showHeartRate = deviceInfo.getShowHeartRate();
        scale.water = deviceInfo.getWater();
        scale.bone = deviceInfo.getBone();
        scale.protein = deviceInfo.getProtein();
        scale.bmr = deviceInfo.getBmr();
        scale.bodyShape = deviceInfo.getBodyShape();
        scale.showBodyScore = deviceInfo.getShowBodyScore();
        scale.visfat = deviceInfo.getVisfat();
        scale.subfat = deviceInfo.getSubfat();
        scale.weight = deviceInfo.getWeight();
        scale.fatFreeWeight = deviceInfo.getFatFreeWeight();
        scale.sinew = deviceInfo.getSinew();
        scale.bodyage = deviceInfo.getBodyage();
        scale.protocolType = deviceInfo.getProtocolType();
        // A null unit is skipped so DeviceInfo keeps its own default unit instead of being
        // overwritten with null.
        if (deviceInfo.getWeightUnit() != 0) {
            scale.weightUnit = deviceInfo.getWeightUnit();
        }
        return scale;
    }
}
