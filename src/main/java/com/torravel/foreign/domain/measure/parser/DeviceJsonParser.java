/*
 * Converts server device JSON into TorraVelDevice objects with Gson. Each device is marked with
 * upload status 2, the same value the device store writes once a bind response arrives.
 */
package com.torravel.foreign.domain.measure.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torravel.foreign.domain.measure.TorraVelDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps server device JSON onto TorraVelDevice with Gson.
 */
public class DeviceJsonParser {
    private Gson gson;

    public DeviceJsonParser() {
        // Date fields in the JSON must be strings in this 24-hour pattern, or fromJson throws.
        this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    public TorraVelDevice parse(JsonElement jsonElement){
        TorraVelDevice device = gson.fromJson(jsonElement, TorraVelDevice.class);
        device.setUploadStatus(2);//上传状态为2
        return device;
    }

    public List<TorraVelDevice> parseList(JsonArray jsonElements){
        // The output list keeps the order of the input array.
        List<TorraVelDevice> devices = new ArrayList<>(jsonElements.size());
        for(JsonElement jsonElement : jsonElements){
            devices.add(this.parse(jsonElement));
        }
        return devices;
    }
}
