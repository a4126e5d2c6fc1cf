/*
 * Supplies scale catalog data from DeviceInfoStore mapped through ScaleMapper, plus a fallback
 * DeviceInfo for devices without a catalog match. It also holds a Func1 that reads the "version"
 * object of a JSON reply into an UpdateInfo.
 */
package com.torravel.foreign.measure.repository;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.foreign.domain.task.BaseUseCase;
import com.torravel.foreign.domain.measure.store.DeviceInfoStore;
import com.torravel.foreign.main.update.UpdateInfo;
import com.torravel.foreign.measure.mapper.ScaleMapper;
import com.torravel.foreign.measure.model.DeviceInfo;

import java.util.List;

import rx.functions.Func1;

public class ScaleInfoProvider extends BaseUseCase {

    DeviceInfoStore scaleRepository = new DeviceInfoStore();
    /**
     * Returns null when "version" is not an object or lacks "message". Once "message" is present,
     * download_url, message_flag and the top-level show_flag must exist, or the getAs calls throw.
     * A missing "version" key throws as well. Example: message_flag 1 and show_flag 0 give
     * forceUpdate true and silent false.
     */
    Func1<JsonObject, UpdateInfo> versionParser = new Func1<JsonObject, UpdateInfo>() {
        @Override
        public UpdateInfo call(JsonObject jsonObject) {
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
        // Nine metric flags are set to 1, and the remaining flags and descriptive fields keep the
        // DeviceInfo defaults. Name and internal model get fixed placeholder values.
        DeviceInfo scale = new DeviceInfo();
        scale.bmi = 1;
        scale.bodyfat = 1;
        scale.muscle = 1;
        scale.water = 1;
        scale.bone = 1;
        scale.protein = 1;
        scale.bmr = 1;
        scale.visfat = 1;
        scale.subfat = 1;
        scale.scaleName = "QN-Scale";
        scale.internalModel = "0000";
        return scale;
    }

    public List<DeviceInfo> listScales() {
        return scaleMapper.convertList(scaleRepository.listDevices());
    }

    public DeviceInfo findScale(String scaleName, String internalModel) {
        // Returns null when no catalog entry matches.
        return scaleMapper.convert(scaleRepository.findDevice(scaleName, internalModel));
    }
}
