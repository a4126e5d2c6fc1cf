/*
 * Holds one scale model's record: names, logos, company and brand, a BLE profile version, a model
 * string, a method, and a run of int indicator fields. It is a plain bean. The full constructor
 * takes the fields in declaration order, and each getter or setter reads or writes one field with
 * no checks or conversion.
 */
package com.torravel.foreign.domain.measure;

/**
 * A scale model from the server's list (table DEVICE_INFO): its names, brand, BLE profile and
 * measuring method, and for each indicator whether the model shows it (1) or not (0).
 */
public class DeviceInfo {

    /**
     * id is a Long, so it is null for an object made with the no-argument constructor.
     */
    private Long id;
    private String scaleName;
    private String internalModel;
    private String logo;
    private String logoIco;
    private String companyName;
    private String brandName;
    /**
     * Being int, this and every other int field hold 0 until they are set, and can never be null.
     */
    private int bleProfileVersion;
    private String model;
    private int method;
    /**
     * The int fields from here to bodyage form the per-indicator run. An object made without the
     * full constructor has 0 in each of them.
     */
    private int bodyShape;
    private int fatFreeWeight;
    private int weight;
    private int bmi;
    private int bodyfat;
    private int subfat;
    private int visfat;
    private int water;
    private int muscle;
    private int bone;
    private int sinew;
    private int protein;
    private int bmr;
    private int bodyage;
    /**
     * forceFlag is the only non-String field besides id that can be null. A null is kept distinct
     * from 0 here, unlike in the int fields above.
     */
    private Integer forceFlag;

    public DeviceInfo() {
    }

    /**
     * Only id is set; the String fields stay null and the int fields stay 0.
     */
    public DeviceInfo(Long id) {
        this.id = id;
    }

    /**
     * The 25 parameters follow field declaration order. Many neighboring parameters are int, so
     * swapping two of them still compiles and silently stores each value in the wrong field.
     * Callers must keep the exact order.
     */
    public DeviceInfo(Long id, String scaleName, String internalModel, String logo, String logoIco, String companyName, String brandName, int bleProfileVersion, String model, int method, int bodyShape, int fatFreeWeight, int weight, int bmi, int bodyfat, int subfat, int visfat, int water, int muscle, int bone, int sinew, int protein, int bmr, int bodyage, Integer forceFlag) {
        this.id = id;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.logo = logo;
        this.logoIco = logoIco;
        this.companyName = companyName;
        this.brandName = brandName;
        this.bleProfileVersion = bleProfileVersion;
        this.model = model;
        this.method = method;
        this.bodyShape = bodyShape;
        this.fatFreeWeight = fatFreeWeight;
        this.weight = weight;
        this.bmi = bmi;
        this.bodyfat = bodyfat;
        this.subfat = subfat;
        this.visfat = visfat;
        this.water = water;
        this.muscle = muscle;
        this.bone = bone;
        this.sinew = sinew;
        this.protein = protein;
        this.bmr = bmr;
        this.bodyage = bodyage;
        this.forceFlag = forceFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogoIco() {
        return logoIco;
    }

    public void setLogoIco(String logoIco) {
        this.logoIco = logoIco;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Returns 0 when the value was never set, the same as a real 0.
     */
    public int getBleProfileVersion() {
        return bleProfileVersion;
    }

    public void setBleProfileVersion(int bleProfileVersion) {
        this.bleProfileVersion = bleProfileVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * Like every indicator getter down to getBodyage, this returns the stored int as is, with no
     * check on its range.
     */
    public int getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(int bodyShape) {
        this.bodyShape = bodyShape;
    }

    public int getFatFreeWeight() {
        return fatFreeWeight;
    }

    public void setFatFreeWeight(int fatFreeWeight) {
        this.fatFreeWeight = fatFreeWeight;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getBmi() {
        return bmi;
    }

    public void setBmi(int bmi) {
        this.bmi = bmi;
    }

    public int getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(int bodyfat) {
        this.bodyfat = bodyfat;
    }

    public int getSubfat() {
        return subfat;
    }

    public void setSubfat(int subfat) {
        this.subfat = subfat;
    }

    public int getVisfat() {
        return visfat;
    }

    public void setVisfat(int visfat) {
        this.visfat = visfat;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public int getMuscle() {
        return muscle;
    }

    public void setMuscle(int muscle) {
        this.muscle = muscle;
    }

    public int getBone() {
        return bone;
    }

    public void setBone(int bone) {
        this.bone = bone;
    }

    public int getSinew() {
        return sinew;
    }

    public void setSinew(int sinew) {
        this.sinew = sinew;
    }

    public int getProtein() {
        return protein;
    }

    public void setProtein(int protein) {
        this.protein = protein;
    }

    public int getBmr() {
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    /**
     * Last field of the int run; the getter returns 0 if nothing was set.
     */
    public int getBodyage() {
        return bodyage;
    }

    public void setBodyage(int bodyage) {
        this.bodyage = bodyage;
    }

    /**
     * Can return null. Assigning the result to an int unboxes it and throws NullPointerException
     * in that case.
     */
    public Integer getForceFlag() {
        return forceFlag;
    }

    /**
     * Accepts null, which the table row can then hold as NULL instead of a number.
     */
    public void setForceFlag(Integer forceFlag) {
        this.forceFlag = forceFlag;
    }
}
