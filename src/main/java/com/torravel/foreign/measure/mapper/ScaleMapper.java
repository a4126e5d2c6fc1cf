/*
 * Copies a domain DeviceInfo into the measure-module DeviceInfo field by field, using the same
 * names on both sides, and maps null input to null. ScaleInfoProvider and MeasureRepository use it
 * for single lookups, and through the inherited convertList for whole lists of catalog entries.
 */
package com.torravel.foreign.measure.mapper;

import com.torravel.foreign.base.converter.Converter;
import com.torravel.foreign.measure.model.DeviceInfo;

/**
 * The first type argument is the output type and the second the input, as the convert signature
 * shows; both classes are named DeviceInfo, so the domain one is written fully qualified.
 */
public class ScaleMapper extends Converter<DeviceInfo,com.torravel.foreign.domain.measure.DeviceInfo>{
    @Override
    public DeviceInfo convert(com.torravel.foreign.domain.measure.DeviceInfo deviceInfo) {
        if(deviceInfo == null){
            return null;
        }
        // Every copy is a plain assignment, so a field added to either class needs its own line
        // here or it keeps the new object's default.
        DeviceInfo scale = new DeviceInfo();
        scale.scaleName = deviceInfo.getScaleName();
        scale.internalModel = deviceInfo.getInternalModel();
        scale.brandName = deviceInfo.getBrandName();
        scale.companyName = deviceInfo.getCompanyName();
        scale.model = deviceInfo.getModel();
        scale.logo = deviceInfo.getLogo();
        scale.method = deviceInfo.getMethod();
        scale.bmi = deviceInfo.getBmi();
        scale.bodyfat = deviceInfo.getBodyfat();
        scale.muscle = deviceInfo.getMuscle();
        scale.water = deviceInfo.getWater();
        scale.bone = deviceInfo.getBone();
        scale.protein = deviceInfo.getProtein();
        scale.bmr = deviceInfo.getBmr();
        scale.bodyShape = deviceInfo.getBodyShape();
        scale.visfat = deviceInfo.getVisfat();
        scale.subfat = deviceInfo.getSubfat();
        scale.weight = deviceInfo.getWeight();
        scale.fatFreeWeight = deviceInfo.getFatFreeWeight();
        scale.sinew = deviceInfo.getSinew();
        scale.bodyage = deviceInfo.getBodyage();
        return scale;
    }
}
