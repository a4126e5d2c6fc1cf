/*
 * Describes a bound scale: its identity (mac, name, internal model), binding metadata and the
 * attached DeviceInfo catalog entry. It builds the device-bind request body and is Parcelable so
 * it can be passed between Android components. writeToParcel and the Parcel constructor must
 * handle the fields in the same order. getModelName and getScaleDesc read from the attached scale
 * first and fall back when it is absent.
 */
package com.torravel.foreign.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.foreign.domain.api.RequestParams;

import java.util.Date;

public class MeasuredData implements Parcelable {
    public String mac;
    public Date measureTime;
    public String scaleName;
    public String internalModel;
    /**
     * Filled from the device's scale type; getModelName uses it only when no scale is attached.
     */
    public Integer modelCode;
    /**
     * Holds the device alias; it is sent as "demo" in the bind request.
     */
    public String demo;
    public DeviceInfo scale;
    /**
     * Holds the device's upload status.
     */
    public Integer flag;
    public Integer deviceType = 0;
    public Integer scaleTypeCode = 0;
    /**
     * 硬件蓝牙版本
     */
    public Integer hwBleVersion;
    /**
     * 硬件软件版本
     */
    public Integer hwSoftwareVersion;

    public DeviceInfo getScale() {
        return scale;
    }

    /**
     * The attached scale's model wins. Without a scale, a null code gives a capitalised default
     * name, codes 0 to 7 each map to a fixed model string, and any other code gives the same
     * default in lower case.
     */
    public String getModelName() {
        if (null != scale) {
            return scale.model;
        }
        if (null == modelCode) {
            return "Yolanda";
        }
        switch (modelCode) {
            case 0:
                return "CS20A";
            case 1:
                return "CS10C";
            case 2:
                return "CS10";
            case 3:
                return "CS30A";
            case 4:
                return "CS20E";
            case 5:
                return "CS20F";
            case 6:
                return "CS20G";
            case 7:
                return "CS30C";
        }
        return "yolanda";
    }

    /**
     * Produces {"device_binds":[{...}]} serialised to a string under "device_json"; modelCode,
     * flag, measureTime and scaleTypeCode are not part of it.
     */
    public RequestParams toDeviceBindRequest() {
        JsonObject body = new JsonObject();
        JsonArray binds = new JsonArray();
        JsonObject curBind = new JsonObject();
        curBind.addProperty("mac", mac);
        curBind.addProperty("scale_name", scaleName);
        curBind.addProperty("internal_model", internalModel);
        curBind.addProperty("demo", demo);
        curBind.addProperty("hw_ble_version", hwBleVersion);
        curBind.addProperty("hw_software_version", hwSoftwareVersion);
        curBind.addProperty("device_type", deviceType);
        binds.add(curBind);
        body.add("device_binds", binds);
        RequestParams requestParams = new RequestParams();
        requestParams.put("device_json", body.toString());
        return requestParams;
    }

    public MeasuredData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        // -1 marks a missing date, and the Parcel constructor turns -1 back into null.
        dest.writeLong(this.measureTime != null ? this.measureTime.getTime() : -1);
        dest.writeString(this.scaleName);
        dest.writeString(this.internalModel);
        // writeValue is used for the Integer fields so that a null survives the round trip, which
        // writeInt could not carry.
        dest.writeValue(this.modelCode);
        dest.writeString(this.demo);
        dest.writeValue(this.flag);
        dest.writeValue(this.deviceType);
        dest.writeParcelable(this.scale, flags);
        dest.writeValue(this.scaleTypeCode);
        dest.writeValue(this.hwBleVersion);
        dest.writeValue(this.hwSoftwareVersion);
    }

    /**
     * Must read in exactly the order writeToParcel wrote; any mismatch shifts every later field.
     */
    protected MeasuredData(Parcel in) {
        this.mac = in.readString();
        long tmpMeasureTime = in.readLong();
        this.measureTime = tmpMeasureTime == -1 ? null : new Date(tmpMeasureTime);
        this.scaleName = in.readString();
        this.internalModel = in.readString();
        this.modelCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.demo = in.readString();
        this.flag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deviceType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.scale = in.readParcelable(DeviceInfo.class.getClassLoader());
        this.scaleTypeCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hwBleVersion = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hwSoftwareVersion = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<MeasuredData> CREATOR = new Creator<MeasuredData>() {
        @Override
        public MeasuredData createFromParcel(Parcel source) {
            return new MeasuredData(source);
        }

        @Override
        public MeasuredData[] newArray(int size) {
            return new MeasuredData[size];
        }
    };

    /**
     * Empty string rather than null when no scale is attached.
     */
    public String getScaleDesc() {
        if (scale != null) {
            return scale.scaleDesc;
        }
        return "";
    }
}
