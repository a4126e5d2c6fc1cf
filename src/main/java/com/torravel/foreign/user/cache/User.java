/*
 * Parcelable, cloneable profile of one user (body data, units, account links and dates) with
 * helpers for display text, default weight, avatar loading and building the scale SDK's user
 * object. Dates are parcelled as epoch milliseconds with -1 standing for null, and the parcel
 * constructor must read fields in the same order writeToParcel writes them. Height text and
 * default weight follow unit settings read at call time, not the heightUnit or weightUnit fields.
 */
package com.torravel.foreign.user.cache;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.other.image.BitmapUtils;
import com.yolanda.foreign.R;

import java.util.Date;

public class User implements Parcelable, Cloneable{

    public long id;
    public String email;
    public String accountName;
    // 1: male, 0: female
    public int gender = 1;

    public int height;
    public int heightUnit;
    public int waistline;
    public int hip;
    public int athleteType;
    public int activityLevel;
    /**
     * A new User starts at 2; the parcel constructor and the converter overwrite it.
     */
    public int weightUnit = 2;
    public float weight;

    public float targetWeight;

    public float bodyFat;
    public int bodyType;
    public Date birthday;


    public String avatarPath;

    public String nickName;



    public int nameSource;


    public Date createTime;
    public Date updateTime;

    public String facebookAccount;
    public String twitterAccount;
    public String lineAccount;

    public User() {
    }

    protected User(Parcel in) {
        id = in.readLong();
        email = in.readString();
        accountName = in.readString();
        gender = in.readInt();
        height = in.readInt();
        heightUnit = in.readInt();
        waistline = in.readInt();
        hip = in.readInt();
        athleteType = in.readInt();
        activityLevel = in.readInt();
        weightUnit = in.readInt();
        weight = in.readFloat();
        targetWeight = in.readFloat();
        bodyFat = in.readFloat();
        bodyType = in.readInt();
        avatarPath = in.readString();
        nickName = in.readString();
        nameSource = in.readInt();
        long tmpBirthday = in.readLong();
        // -1 is the marker writeToParcel writes for a null date.
        birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
        long tmpCreateTime = in.readLong();
        createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        long tmpUpdateTime = in.readLong();
        updateTime = tmpUpdateTime == -1 ? null : new Date(tmpUpdateTime);
        facebookAccount = in.readString();
        twitterAccount = in.readString();
        lineAccount = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Builds a fresh SDK user on each call. Athlete type is forced to 0 when getAge is under 18,
     * so a 16-year-old with athleteType 1 is sent as 0 while this object's field stays 1.
     */
    public com.dravanex.scale.model.BleUser toScaleUser() {
        com.dravanex.scale.model.BleUser scaleUser = new com.dravanex.scale.model.BleUser();
        // height, gender, birthday and user id for the scale SDK
        scaleUser.setHeight(height);
        scaleUser.setGender(gender);
        scaleUser.setBirthday(birthday);
        scaleUser.setUserId(id + "");
        int athleteType=this.athleteType;
        int age=getAge();
        if (age<18){
            athleteType=0;
        }
        scaleUser.setAthleteType(athleteType);

        return scaleUser;
    }

    /**
     * nameSource 0 uses accountName; 2 uses accountName but falls back to nickName when it is
     * null; any other value uses nickName. The result can still be null.
     */
    public String getDisplayName() {
        String name = "";

        switch (nameSource) {
            case 0:
                name = accountName;
                break;
            case 2:
                name = accountName == null ? nickName : accountName;
                break;
            default:
                name = nickName;

        }
        return name;
    }

    public float getDefaultWeight() {
        // Gender 1 defaults to 60 kg and any other value to 50 kg, returned as kg, as rounded
        // pounds, or as stones when neither unit check matches.
        float defaultWeightInKg = gender == 1 ? 60 : 50;

        if (WeightUnitUtils.isKilogram()) {
            return defaultWeightInKg;
        } else if (WeightUnitUtils.isPound()) {
            return WeightConverter.kgToPoundsRounded(defaultWeightInKg);
        }
        return WeightConverter.kgToStones(defaultWeightInKg);
    }

    public boolean usesAccountName() {
        return nameSource == 0;
    }

    public String getHeightText() {
        String unit = AppConfig.getExistingInstance().getString("unit_height", "inch", true);
        String heightStr = "";
        // Height 0 means unset and gives an empty string. Any unit other than cm, including the
        // inch default, shows feet and inches: if cmToFeetInches returns 5 and 9, the text is
        // 5'9".
        if (height == 0) {
            heightStr = "";
        }else if (unit.equals("cm")) {
            heightStr = height + "cm";
        } else {
            int[] inchs = WeightConverter.cmToFeetInches(height);
            heightStr = inchs[0] + "'" + inchs[1] + "\"";
        }
        return heightStr;
    }

    public String getBirthdayText(Context context) {
        if (birthday == null) {
            return "";
        } else {
            return DateUtils.formatDateWithPattern(birthday, context.getResources().getString(R.string.date_format_day));
        }
    }

    public String getCreateTimeText(Context context) {
        if (createTime == null) {
            return "";
        } else {
            return DateUtils.formatDateWithPattern(createTime, context.getResources().getString(R.string.date_format_day));
        }
    }

    public void loadAvatar(ImageView ivAvatar) {
        // For a gender other than 1 or 0, resource 0 is passed as the fallback.
        int avatarDefaultRes = 0;
        if (gender==1){
            avatarDefaultRes= R.drawable.avatar_man;
        }else if (gender==0){
            avatarDefaultRes= R.drawable.avatar_woman;
        }
        BitmapUtils.load(avatarPath, ivAvatar,avatarDefaultRes);
    }

    public int getAge(){
        return DateUtils.getYearsSince(birthday);
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(email);
        dest.writeString(accountName);
        dest.writeInt(gender);
        dest.writeInt(height);
        dest.writeInt(heightUnit);
        dest.writeInt(waistline);
        dest.writeInt(hip);
        dest.writeInt(athleteType);
        dest.writeInt(activityLevel);
        dest.writeInt(weightUnit);
        dest.writeFloat(weight);
        dest.writeFloat(targetWeight);
        dest.writeFloat(bodyFat);
        dest.writeInt(bodyType);
        dest.writeString(avatarPath);
        dest.writeString(nickName);
        dest.writeInt(nameSource);
        dest.writeLong(birthday == null ? -1 : birthday.getTime());
        dest.writeLong(createTime == null ? -1 : createTime.getTime());
        dest.writeLong(updateTime == null ? -1 : updateTime.getTime());
        dest.writeString(facebookAccount);
        dest.writeString(twitterAccount);
        dest.writeString(lineAccount);
    }
}
