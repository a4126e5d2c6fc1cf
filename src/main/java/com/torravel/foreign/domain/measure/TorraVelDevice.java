/*
 * Holds one scale binding as Gson reads it from the server's JSON. Every field is boxed, so any
 * key missing from the JSON stays null rather than 0. Renamed fields take their values from
 * snake_case keys through @SerializedName; the others, including id, alias and uploadStatus, are
 * matched by field name.
 */
package com.torravel.foreign.domain.measure;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A scale bound to the account (table KING_NEW_DEVICE), as the server lists it in device_binds_ary.
 * uploadStatus: 2 = known to the server, -1 = being unbound.
 */
public class TorraVelDevice {

    /**
     * Unlike MeasureData's id, this field is neither transient nor renamed, so a JSON key named id
     * fills it directly.
     */
    private Long id;
    private String mac;
    @SerializedName("b_user_id")
    private Long useId;
    /**
     * Gson turns the created_at text into a Date using the date format of the Gson instance doing
     * the parsing. Text in any other format makes the parse throw.
     */
    @SerializedName("created_at")
    private Date bindTime;
    @SerializedName("scale_type")
    private Integer scaleType;
    @SerializedName("hw_software_version")
    private Integer sofeWareVersion;
    @SerializedName("device_type")
    private Integer deviceType;
    @SerializedName("scale_name")
    private String scaleName;
    @SerializedName("internal_model")
    private String internalModel;
    private String alias;
    private Integer uploadStatus;

    public TorraVelDevice() {
    }

    public TorraVelDevice(Long id) {
        this.id = id;
    }

    /**
     * Sets every field in declaration order, so callers must pass the arguments in that order.
     * mac, scaleName, internalModel and alias are all String, so swapping two of them still
     * compiles.
     */
    public TorraVelDevice(Long id, String mac, Long useId, Date bindTime, Integer scaleType, Integer sofeWareVersion, Integer deviceType, String scaleName, String internalModel, String alias, Integer uploadStatus) {
        this.id = id;
        this.mac = mac;
        this.useId = useId;
        this.bindTime = bindTime;
        this.scaleType = scaleType;
        this.sofeWareVersion = sofeWareVersion;
        this.deviceType = deviceType;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.alias = alias;
        this.uploadStatus = uploadStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Long getUseId() {
        return useId;
    }

    public void setUseId(Long useId) {
        this.useId = useId;
    }

    public Date getBindTime() {
        return bindTime;
    }

    public void setBindTime(Date bindTime) {
        this.bindTime = bindTime;
    }

    public Integer getScaleType() {
        return scaleType;
    }

    public void setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
    }

    public Integer getSofeWareVersion() {
        return sofeWareVersion;
    }

    public void setSofeWareVersion(Integer sofeWareVersion) {
        this.sofeWareVersion = sofeWareVersion;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
