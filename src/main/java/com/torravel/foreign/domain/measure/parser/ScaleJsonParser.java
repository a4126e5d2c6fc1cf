/*
 * Builds a DeviceInfo describing a scale model from a server JSON object. It reads the name,
 * model, brand info and one integer for each measurement field. Every key read here except
 * force_flag must be present. For a missing key obj.get returns null, and the getAs call that
 * follows throws NullPointerException.
 */
package com.torravel.foreign.domain.measure.parser;

import com.google.gson.JsonObject;
import com.torravel.foreign.domain.base.parser.ModelParser;
import com.torravel.foreign.domain.measure.DeviceInfo;

public class ScaleJsonParser extends ModelParser<DeviceInfo> {

    @Override
    public DeviceInfo createSubClass(JsonObject bodyObj) {
        // Overrides the ModelParser method, treating the whole body object as a single device.
        return parseMeasure(bodyObj);
    }

    public DeviceInfo parseMeasure(JsonObject obj) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setScaleName(obj.get("scale_name").getAsString());
        deviceInfo.setInternalModel(obj.get("internal_model").getAsString());

        JsonObject brandObj = obj.getAsJsonObject("brand_info");
        deviceInfo.setLogo(brandObj.get("logo").getAsString());
        deviceInfo.setLogoIco(brandObj.get("logo_ico").getAsString());
        deviceInfo.setCompanyName(brandObj.get("company_name").getAsString());
        deviceInfo.setBrandName(brandObj.get("brand_name").getAsString());

        // An empty string means no profile version and is stored as 0. Any other value must be
        // numeric, because getAsInt parses the string; for example "3" gives 3.
        if (!obj.get("ble_profile_version").getAsString().equals("")) {
            deviceInfo.setBleProfileVersion(obj.get("ble_profile_version").getAsInt());
        } else {
            deviceInfo.setBleProfileVersion(0);
        }
        deviceInfo.setModel(obj.get("model").getAsString());
        String method = obj.get("method").getAsString();
        // The same rule applies to method: "" becomes 0, and anything else goes through
        // Integer.parseInt, which throws NumberFormatException on non-digits.
        if (method.length() == 0) {
            deviceInfo.setMethod(0);
        } else {
            deviceInfo.setMethod(Integer.parseInt(method));
        }
        deviceInfo.setBodyShape(obj.get("body_shape").getAsInt());
        deviceInfo.setFatFreeWeight(obj.get("fat_free_weight").getAsInt());
        // For this one scale name, fat_free_weight is forced to 1 whatever the server sent.
        if (deviceInfo.getScaleName().equals("Yolanda-CS10C")) {
            deviceInfo.setFatFreeWeight(1);
        }

        deviceInfo.setWeight(obj.get("weight").getAsInt());
        deviceInfo.setBmi(obj.get("bmi").getAsInt());
        deviceInfo.setBodyfat(obj.get("bodyfat").getAsInt());
        deviceInfo.setSubfat(obj.get("subfat").getAsInt());
        deviceInfo.setVisfat(obj.get("visfat").getAsInt());
        deviceInfo.setWater(obj.get("water").getAsInt());
        deviceInfo.setMuscle(obj.get("muscle").getAsInt());
        deviceInfo.setBone(obj.get("bone").getAsInt());
        deviceInfo.setSinew(obj.get("sinew").getAsInt());
        deviceInfo.setProtein(obj.get("protein").getAsInt());
        deviceInfo.setBmr(obj.get("bmr").getAsInt());
        deviceInfo.setBodyage(obj.get("bodyage").getAsInt());
        // force_flag is optional. When it is absent, the DeviceInfo keeps whatever value it had on
        // construction.
        if (obj.has("force_flag")) {
            deviceInfo.setForceFlag(obj.get("force_flag").getAsInt());

        }
        return deviceInfo;
    }
}
