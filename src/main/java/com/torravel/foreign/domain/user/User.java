/*
 * Holds one user's profile, body measurements, weight goal and linked social account names as
 * mutable fields, each with a getter and setter. Eighteen fields carry @SerializedName, so Gson
 * maps them to snake_case JSON keys. The seven unannotated fields would map under their Java
 * names. UserParser builds instances by hand through the no-argument constructor and setters
 * rather than through Gson, so the parser decides which JSON keys are required or optional. No
 * field is validated or defaulted, and every field is a reference type, so each starts as null
 * after the no-argument constructor.
 */
package com.torravel.foreign.domain.user;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class User {

    /**
     * Boxed Long, so an unset id stays null; parseUser either sets it from the required id key or
     * throws.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("email")
    private String email;

    @SerializedName("account_name")
    private String accountName;

    @SerializedName("gender")
    private Integer gender;

    @SerializedName("height")
    private Integer height;

    /**
     * Kept as a raw integer code next to height; nothing in this class converts height between
     * units.
     */
    @SerializedName("height_unit")
    private Integer heightUnit;

    @SerializedName("waistline")
    private Integer waistline;

    @SerializedName("hip")
    private Integer hip;

    @SerializedName("person_type")
    private Integer personType;

    @SerializedName("category_type")
    private Integer categoryType;

    @SerializedName("weight_unit")
    private Integer weightUnit;

    @SerializedName("current_goal_weight")
    private Float currentGoalWeight;

    /**
     * May hold a value lowered by UserParser: when weight_goal_unit is 2 and the JSON value
     * exceeds 150, parseUser stores 150 here instead of the value it read.
     */
    @SerializedName("weight_goal")
    private Float weightGoal;

    /**
     * Plain integer code with no mapping here; the only value given meaning in this document is 2,
     * which triggers the parser's cap on weightGoal.
     */
    @SerializedName("weight_goal_unit")
    private Integer weightGoalUnit;

    /**
     * parseUser never reads a locale key, so users built by that parser carry a null locale.
     */
    @SerializedName("locale")
    private String locale;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("weight")
    private Float weight;

    /**
     * Not annotated; parseUser fills it from the time_stamp key, read as seconds since the epoch,
     * and leaves it null when that value is 0 or the key is absent.
     */
    private Date timeStamp;
    /**
     * parseUser never sets this, so parsed users carry a null status.
     */
    private Integer status;
    /**
     * Filled by parseUser through DateUtils.parseDate, and only when a birthday key is present.
     */
    private Date birthday;
    /**
     * Set only when the weight_goal_date key is present and passes StringUtil.isNotBlank;
     * otherwise it stays null.
     */
    private Date weightGoalDate;
    /**
     * The three account fields are optional in parseUser and stay null when their keys are absent.
     */
    private String facebookAccount;
    private String twitterAccount;
    private String lineAccount;


    /**
     * Used by parseUser, which then fills the fields one setter at a time.
     */
    public User(){}
    /**
     * Takes every field positionally in declaration order. Many neighbouring arguments share a
     * type (Integer, Float, Date, String), so swapping two of them still compiles and stores the
     * values in the wrong fields.
     */
    public User(Long id, String email, String accountName, Integer gender, Integer height, Integer heightUnit, Integer waistline, Integer hip, Integer personType, Integer categoryType, Integer weightUnit, Float currentGoalWeight, Float weightGoal, Integer weightGoalUnit, String locale, String avatarUrl, String nickName, Float weight, Date timeStamp, Integer status, Date birthday, Date weightGoalDate, String facebookAccount, String twitterAccount, String lineAccount) {
        this.id = id;
        this.email = email;
        this.accountName = accountName;
        this.gender = gender;
        this.height = height;
        this.heightUnit = heightUnit;
        this.waistline = waistline;
        this.hip = hip;
        this.personType = personType;
        this.categoryType = categoryType;
        this.weightUnit = weightUnit;
        this.currentGoalWeight = currentGoalWeight;
        this.weightGoal = weightGoal;
        this.weightGoalUnit = weightGoalUnit;
        this.locale = locale;
        this.avatarUrl = avatarUrl;
        this.nickName = nickName;
        this.weight = weight;
        this.timeStamp = timeStamp;
        this.status = status;
        this.birthday = birthday;
        this.weightGoalDate = weightGoalDate;
        this.facebookAccount = facebookAccount;
        this.twitterAccount = twitterAccount;
        this.lineAccount = lineAccount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(Integer heightUnit) {
        this.heightUnit = heightUnit;
    }

    public Integer getWaistline() {
        return waistline;
    }

    public void setWaistline(Integer waistline) {
        this.waistline = waistline;
    }

    public Integer getHip() {
        return hip;
    }

    public void setHip(Integer hip) {
        this.hip = hip;
    }

    public Integer getPersonType() {
        return personType;
    }

    public void setPersonType(Integer personType) {
        this.personType = personType;
    }

    public Integer getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
    }

    public Integer getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(Integer weightUnit) {
        this.weightUnit = weightUnit;
    }

    public Float getCurrentGoalWeight() {
        return currentGoalWeight;
    }

    public void setCurrentGoalWeight(Float currentGoalWeight) {
        this.currentGoalWeight = currentGoalWeight;
    }

    public Float getWeightGoal() {
        return weightGoal;
    }

    /**
     * Stores the value as given; the cap at 150 applies only on the parsing path in UserParser,
     * not here.
     */
    public void setWeightGoal(Float weightGoal) {
        this.weightGoal = weightGoal;
    }

    public Integer getWeightGoalUnit() {
        return weightGoalUnit;
    }

    public void setWeightGoalUnit(Integer weightGoalUnit) {
        this.weightGoalUnit = weightGoalUnit;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    /**
     * Time stamps set by parseUser pass through a yyyy-MM-dd HH:mm:ss round trip, so they hold
     * whole seconds.
     */
    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Date getWeightGoalDate() {
        return weightGoalDate;
    }

    public void setWeightGoalDate(Date weightGoalDate) {
        this.weightGoalDate = weightGoalDate;
    }


    public String getFacebookAccount() {
        return facebookAccount;
    }

    public void setFacebookAccount(String facebookAccount) {
        this.facebookAccount = facebookAccount;
    }

    public String getTwitterAccount() {
        return twitterAccount;
    }

    public void setTwitterAccount(String twitterAccount) {
        this.twitterAccount = twitterAccount;
    }

    public String getLineAccount() {
        return lineAccount;
    }

    public void setLineAccount(String lineAccount) {
        this.lineAccount = lineAccount;
    }


}
