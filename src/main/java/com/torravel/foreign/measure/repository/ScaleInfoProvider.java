package com.torravel.foreign.measure.repository;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.foreign.domain.task.BaseUseCase;
import com.torravel.foreign.domain.measure.store.DeviceInfoStore;
import com.torravel.foreign.main.update.UpdateInfo;
import com.torravel.foreign.measure.mapper.ScaleMapper;
import com.torravel.foreign.measure.model.DeviceInfo;

import java.util.List;

import rx.c.e;

public class ScaleInfoProvider extends BaseUseCase {

    DeviceInfoStore scaleRepository = new DeviceInfoStore();
    /**
     * Yields null unless "version" is a JSON object containing "message". Note that "show_flag" is
     * read from the outer object, not from "version". A flag value of 1 means true; any other
     * value means false.
     */
    e<JsonObject, UpdateInfo> versionParser = new e<JsonObject, UpdateInfo>() {
        @Override
        public UpdateInfo a(JsonObject jsonObject) {
            JsonElement versions = jsonObject.get("version");
            UpdateInfo result = null;
            if (versions.isJsonObject()) {
                versions = versions.getAsJsonObject();
                if (((JsonObject) versions).has("message")) {
                    result = new UpdateInfo();
                    result.version = ((JsonObject) versions).get("message").getAsString();
                    result.downloadUrl = ((JsonObject) versions).get("download_url").getAsString();
                    result.forceUpdate = ((JsonObject) versions).get("message_flag").getAsInt() == 1;
                    result.silent = jsonObject.get("show_flag").getAsInt() == 1;
                }
            }
            return result;
        }
    };
    ScaleMapper scaleMapper = new ScaleMapper();

    /**
     * 返回默认值
     * */
    public DeviceInfo defaultScale(){
        // All flags are set to 1 except heart rate, body shape and body score, which keep
        // DeviceInfo's own defaults.
        DeviceInfo scale = new DeviceInfo();
        scale.showBmi = 1;
        scale.showBodyFat = 1;
        scale.showMuscle = 1;
        scale.showWater = 1;
        scale.showBone = 1;
        scale.showProtein = 1;
        scale.showBmr = 1;
        scale.showVisceralFat = 1;
        scale.showSubcutaneousFat = 1;
        scale.scaleName = "QN-Scale";
        scale.internalModel = "0000";
        return scale;
    }

    public List<DeviceInfo> listScales() {
        // One DeviceInfo per stored device record.
        return scaleMapper.convertList(scaleRepository.listDevices());
    }

    public DeviceInfo findScale(String scaleName, String internalModel) {
        return scaleMapper.convert(scaleRepository.findDevice(scaleName, internalModel));
    }
}
