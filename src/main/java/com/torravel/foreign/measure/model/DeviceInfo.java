/*
 * Holds one scale model: identity and brand fields, the BLE profile version, the algorithm code,
 * and one int flag per body indicator, where 1 means measured. create fills in only the name and
 * internal model, and createDefault adds nine indicator flags. The has methods read each flag for
 * the report code. The object goes through a Parcel field by field, so writeToParcel and the
 * Parcel constructor must keep the same order.
 */
package com.torravel.foreign.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scale model: its name and internal model code, the brand it is sold under, the algorithm
 * (method) the SDK uses for it, and which indicators it measures (1 = measured). ScaleMapper
 * builds it from the stored scale-list row (domain.measure.DeviceInfo); the report code reads it
 * (the "MeasureItemSet" of the indicator code).
 */
public class DeviceInfo implements Parcelable {
    // Columns (server scale list).
    public Long id;
    public String scaleName;
    public String internalModel;
    public String logo;
    public String logoIco;
    public String companyName;
    public String brandName;
    public int bleProfileVersion;
    public String model;
    public int method;
    public int bodyShape;
    public int fatFreeWeight;
    /**
     * Starts at 1, so a new or created scale reports hasWeight as true unless this is overwritten.
     * All the other flags start at 0.
     */
    public int weight = 1;
    public int bmi;
    public int bodyfat;
    public int subfat;
    public int visfat;
    public int water;
    public int muscle;
    public int bone;
    public int sinew;
    public int protein;
    public int bmr;
    public int bodyage;
    public int forceFlag;
    // Not stored.
    public String scaleDesc;
    public String type;

    public DeviceInfo() {
    }

    /** A scale known only by its name and internal model. */
    public static DeviceInfo create(String scaleName, String internalModel) {
        // Every indicator except weight stays 0 here, so only hasWeight is true.
        DeviceInfo info = new DeviceInfo();
        info.scaleName = scaleName;
        info.internalModel = internalModel;
        return info;
    }

    /**
     * A scale that is not in the scale list: it is taken to measure the usual indicators (the same
     * set as ScaleInfoProvider.defaultScale()).
     */
    public static DeviceInfo createDefault(String scaleName, String internalModel) {
        DeviceInfo info = create(scaleName, internalModel);
        // Nine flags are set. bodyShape, fatFreeWeight, sinew and bodyage stay 0, so hasBodyShape,
        // hasFatFreeWeight, hasSkeletalMuscle and hasBodyAge are false, while weight keeps its
        // default of 1.
        info.bmi = 1;
        info.bodyfat = 1;
        info.muscle = 1;
        info.water = 1;
        info.bone = 1;
        info.protein = 1;
        info.bmr = 1;
        info.visfat = 1;
        info.subfat = 1;
        return info;
    }

    /** The name shown for the scale: its model name, else its scale name. */
    public String getDisplayName() {
        // An empty model counts the same as a missing one, so a model of "" falls back to
        // scaleName, which may itself be null.
        if (model != null && model.length() > 0) {
            return model;
        }
        return scaleName;
    }

    public boolean hasWeight() {
        // Only exactly 1 counts, so 0 or any other value such as 2 means not measured. The other
        // has methods follow the same rule.
        return weight == 1;
    }

    public boolean hasBmi() {
        return bmi == 1;
    }

    public boolean hasBodyFat() {
        return bodyfat == 1;
    }

    public boolean hasBodyShape() {
        return bodyShape == 1;
    }

    public boolean hasFatFreeWeight() {
        return fatFreeWeight == 1;
    }

    public boolean hasSubcutaneousFat() {
        return subfat == 1;
    }

    public boolean hasVisceralFat() {
        return visfat == 1;
    }

    public boolean hasBodyWater() {
        return water == 1;
    }

    public boolean hasMuscle() {
        return muscle == 1;
    }

    public boolean hasSkeletalMuscle() {
        // Skeletal muscle is read from the sinew flag, which is separate from the muscle flag.
        return sinew == 1;
    }

    public boolean hasBone() {
        return bone == 1;
    }

    public boolean hasProtein() {
        return protein == 1;
    }

    public boolean hasBmr() {
        return bmr == 1;
    }

    public boolean hasBodyAge() {
        return bodyage == 1;
    }

    public String getCompanyName() {
        return companyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id, and the constructor reads it back with readValue and a cast
        // to Long.
        dest.writeValue(id);
        // Each value must be read at the same position by the Parcel constructor, so a new field
        // has to be added at the same place in both.
        dest.writeString(scaleName);
        dest.writeString(internalModel);
        dest.writeString(logo);
        dest.writeString(logoIco);
        dest.writeString(companyName);
        dest.writeString(brandName);
        dest.writeInt(bleProfileVersion);
        dest.writeString(model);
        dest.writeInt(method);
        dest.writeInt(bodyShape);
        dest.writeInt(fatFreeWeight);
        dest.writeInt(weight);
        dest.writeInt(bmi);
        dest.writeInt(bodyfat);
        dest.writeInt(subfat);
        dest.writeInt(visfat);
        dest.writeInt(water);
        dest.writeInt(muscle);
        dest.writeInt(bone);
        dest.writeInt(sinew);
        dest.writeInt(protein);
        dest.writeInt(bmr);
        dest.writeInt(bodyage);
        dest.writeInt(forceFlag);
        dest.writeString(scaleDesc);
    }

    protected DeviceInfo(Parcel in) {
        // Reads in the same order writeToParcel writes, since any mismatch would shift every later
        // field.
        id = (Long) in.readValue(Long.class.getClassLoader());
        scaleName = in.readString();
        internalModel = in.readString();
        logo = in.readString();
        logoIco = in.readString();
        companyName = in.readString();
        brandName = in.readString();
        bleProfileVersion = in.readInt();
        model = in.readString();
        method = in.readInt();
        bodyShape = in.readInt();
        fatFreeWeight = in.readInt();
        // The parcelled weight flag overwrites the field's default of 1, so a parcelled 0 stays 0.
        weight = in.readInt();
        bmi = in.readInt();
        bodyfat = in.readInt();
        subfat = in.readInt();
        visfat = in.readInt();
        water = in.readInt();
        muscle = in.readInt();
        bone = in.readInt();
        sinew = in.readInt();
        protein = in.readInt();
        bmr = in.readInt();
        bodyage = in.readInt();
        forceFlag = in.readInt();
        scaleDesc = in.readString();
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            // Rebuilds the object through the protected Parcel constructor, which reads the fields
            // in the order writeToParcel wrote them.
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
