package com.torravel.foreign.measure.mapper;

import com.torravel.foreign.base.converter.Converter;
import com.torravel.foreign.measure.model.DeviceInfo;

public class ScaleMapper extends Converter<DeviceInfo,com.torravel.foreign.domain.measure.DeviceInfo>{
    @Override
    public DeviceInfo convert(com.torravel.foreign.domain.measure.DeviceInfo deviceInfo) {
        if(deviceInfo == null){
            return null;
        }
        DeviceInfo scale = new DeviceInfo();
        scale.scaleName = deviceInfo.getScaleName();
        scale.internalModel = deviceInfo.getInternalModel();
        scale.scaleDesc = deviceInfo.getScaleDesc();
        scale.brand = deviceInfo.getBrand();
        scale.scaleType = deviceInfo.getScaleType();
        scale.modelName = deviceInfo.getModelName();
        scale.imageUrl = deviceInfo.getImageUrl();
        scale.algorithm = deviceInfo.getAlgorithm();
        scale.productName = deviceInfo.getProductName();
        scale.series = deviceInfo.getSeries();
        scale.showBmi = deviceInfo.getShowBmi();
        scale.showBodyFat = deviceInfo.getShowBodyFat();
        scale.showMuscle = deviceInfo.getShowMuscle();
        scale.showHeartRate = deviceInfo.getShowHeartRate();
        scale.showWater = deviceInfo.getShowWater();
        scale.showBone = deviceInfo.getShowBone();
        scale.showProtein = deviceInfo.getShowProtein();
        scale.showBmr = deviceInfo.getShowBmr();
        scale.showBodyShape = deviceInfo.getShowBodyShape();
        scale.showBodyScore = deviceInfo.getShowBodyScore();
        scale.showVisceralFat = deviceInfo.getShowVisceralFat();
        scale.showSubcutaneousFat = deviceInfo.getShowSubcutaneousFat();
        scale.protocolType = deviceInfo.getProtocolType();
        // A null unit is skipped so DeviceInfo keeps its own default unit instead of being
        // overwritten with null.
        if (deviceInfo.getWeightUnit() != null) {
            scale.weightUnit = deviceInfo.getWeightUnit();
        }
        return scale;
    }
}
