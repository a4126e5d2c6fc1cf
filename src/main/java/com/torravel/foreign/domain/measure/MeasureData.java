/*
 * Holds one weighing result as a plain data object that both Gson and MeasuredDataDao fill. Gson
 * reads server JSON into the fields, renaming keys through @SerializedName and skipping the
 * transient local id. The DAO writes each field to its own MEASURED_DATA column through the
 * getters, and rebuilds objects either through the all-fields constructor or through the setters.
 * Primitive fields go to NOT NULL columns and stay 0 when the JSON omits them. Boxed fields go to
 * nullable columns and stay null when absent, which is how a missing value is told apart from
 * zero.
 */
package com.torravel.foreign.domain.measure;

import com.google.gson.annotations.SerializedName;

/**
 * One measurement (table MEASURED_DATA): the body values computed for a user from one weighing,
 * with the user's data at that time, the scale and the resistances it read. timeStamp is in ms
 * (the server sends seconds). Parsed from the server's measurement JSON with Gson.
 */
public class MeasureData {

    /** Local row id; not part of the server's JSON (its "id" is serverId). */
    private transient Long id;
    /**
     * The server's own row id, filled from the JSON "id" key because the local id is transient; it
     * is stored in SERVER_ID, apart from the local _id primary key.
     */
    @SerializedName("id")
    private Long serverId;
    @SerializedName("scale_name")
    private String scaleName;
    @SerializedName("internal_model")
    private String internalModel;
    /**
     * Primitive long, so a JSON body without b_user_id leaves 0 here, and the NOT NULL USER_ID
     * column then stores 0 rather than NULL.
     */
    @SerializedName("b_user_id")
    private long userId;
    private float weight;
    @SerializedName("bodyfat")
    private float bodyFat;
    @SerializedName("subfat")
    private float subFat;
    @SerializedName("visfat")
    private int visFat;
    private int resistance;
    /**
     * Boxed, unlike most body values: a JSON body without water leaves null, bindValues skips it
     * and the WATER column stays NULL. Callers that assign getWater() to a float must check for
     * null first, or unboxing throws.
     */
    private Float water;
    private float bmr;
    @SerializedName("bodyage")
    private int bodyAge;
    private float muscle;
    private float bmi;
    private float bone;
    private Float score;
    private int gender;
    @SerializedName("person_type")
    private int userType;
    private int waistline;
    private int hip;
    private String mac;
    /**
     * Filled from the JSON key sec_resistance; because it is boxed, an absent value stays null and
     * is stored as NULL in RESISTANCE500.
     */
    @SerializedName("sec_resistance")
    private Integer resistance500;
    private int height;
    private String birthday;
    private float protein;
    @SerializedName("fat_free_weight")
    private float ffm;
    @SerializedName("sinew")
    private float skeletalMuscle;
    @SerializedName("body_shape")
    private int bodyShapeType;
    /**
     * Stored as-is in TIME_STAMP; neither this class nor MeasuredDataDao converts between seconds
     * and milliseconds, so the value keeps whatever unit the setter or the JSON supplied.
     */
    @SerializedName("time_stamp")
    private long timeStamp;
    @SerializedName("time_zone")
    private String timeZone;
    /**
     * resistanceTrueValue and resistance500TrueValue come from actual_resistance and
     * actual_sec_resistance and are kept separate from resistance and resistance500. Both are
     * boxed, so they may be null.
     */
    @SerializedName("actual_resistance")
    private Integer resistanceTrueValue;
    @SerializedName("actual_sec_resistance")
    private Integer resistance500TrueValue;
    @SerializedName("cardiac_index")
    private Float heartIndex;
    @SerializedName("heart_rate")
    private Integer heartRate;
    @SerializedName("data_type")
    private Integer dataType;
    @SerializedName("scale_type")
    private Integer scaleType;

    /**
     * Leaves every field at its Java default (0 for primitives, null for boxed types). Gson then
     * overwrites only the fields whose keys appear in the JSON.
     */
    public MeasureData() {
    }

    /**
     * Sets only the local row id; every other field keeps its default until setters fill it.
     */
    public MeasureData(Long id) {
        this.id = id;
    }

    /**
     * MeasuredDataDao.readEntity calls this with its arguments in column ordinal order.
     * Reordering, adding or removing a parameter without changing that call shifts every later
     * value into the wrong field. Many neighbours share a type, such as weight, bodyFat and
     * subFat, which are all float, so such a shift can still compile.
     */
    public MeasureData(Long id, Long serverId, String scaleName, String internalModel, long userId, float weight, float bodyFat, float subFat, int visFat, int resistance, Float water, float bmr, int bodyAge, float muscle, float bmi, float bone, Float score, int gender, int userType, int waistline, int hip, String mac, Integer resistance500, int height, String birthday, float protein, float ffm, float skeletalMuscle, int bodyShapeType, long timeStamp, String timeZone, Integer resistanceTrueValue, Integer resistance500TrueValue, Float heartIndex, Integer heartRate, Integer dataType, Integer scaleType) {
        this.id = id;
        this.serverId = serverId;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.userId = userId;
        this.weight = weight;
        this.bodyFat = bodyFat;
        this.subFat = subFat;
        this.visFat = visFat;
        this.resistance = resistance;
        this.water = water;
        this.bmr = bmr;
        this.bodyAge = bodyAge;
        this.muscle = muscle;
        this.bmi = bmi;
        this.bone = bone;
        this.score = score;
        this.gender = gender;
        this.userType = userType;
        this.waistline = waistline;
        this.hip = hip;
        this.mac = mac;
        this.resistance500 = resistance500;
        this.height = height;
        this.birthday = birthday;
        this.protein = protein;
        this.ffm = ffm;
        this.skeletalMuscle = skeletalMuscle;
        this.bodyShapeType = bodyShapeType;
        this.timeStamp = timeStamp;
        this.timeZone = timeZone;
        this.resistanceTrueValue = resistanceTrueValue;
        this.resistance500TrueValue = resistance500TrueValue;
        this.heartIndex = heartIndex;
        this.heartRate = heartRate;
        this.dataType = dataType;
        this.scaleType = scaleType;
    }

    public Long getId() {
        return id;
    }

    /**
     * MeasuredDataDao.updateKeyAfterInsert calls this with the SQLite row id after an insert, so a
     * newly inserted object carries its _id without being reloaded.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public float getSubFat() {
        return subFat;
    }

    public void setSubFat(float subFat) {
        this.subFat = subFat;
    }

    public int getVisFat() {
        return visFat;
    }

    public void setVisFat(int visFat) {
        this.visFat = visFat;
    }

    public int getResistance() {
        return resistance;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
    }

    public Float getWater() {
        return water;
    }

    public void setWater(Float water) {
        this.water = water;
    }

    public float getBmr() {
        return bmr;
    }

    public void setBmr(float bmr) {
        this.bmr = bmr;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public float getMuscle() {
        return muscle;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getBone() {
        return bone;
    }

    public void setBone(float bone) {
        this.bone = bone;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getWaistline() {
        return waistline;
    }

    public void setWaistline(int waistline) {
        this.waistline = waistline;
    }

    public int getHip() {
        return hip;
    }

    public void setHip(int hip) {
        this.hip = hip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Integer getResistance500() {
        return resistance500;
    }

    public void setResistance500(Integer resistance500) {
        this.resistance500 = resistance500;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public float getFfm() {
        return ffm;
    }

    public void setFfm(float ffm) {
        this.ffm = ffm;
    }

    public float getSkeletalMuscle() {
        return skeletalMuscle;
    }

    public void setSkeletalMuscle(float skeletalMuscle) {
        this.skeletalMuscle = skeletalMuscle;
    }

    public int getBodyShapeType() {
        return bodyShapeType;
    }

    public void setBodyShapeType(int bodyShapeType) {
        this.bodyShapeType = bodyShapeType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getResistanceTrueValue() {
        return resistanceTrueValue;
    }

    public void setResistanceTrueValue(Integer resistanceTrueValue) {
        this.resistanceTrueValue = resistanceTrueValue;
    }

    public Integer getResistance500TrueValue() {
        return resistance500TrueValue;
    }

    public void setResistance500TrueValue(Integer resistance500TrueValue) {
        this.resistance500TrueValue = resistance500TrueValue;
    }

    public Float getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(Float heartIndex) {
        this.heartIndex = heartIndex;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Integer getScaleType() {
        return scaleType;
    }

    public void setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
    }
}
