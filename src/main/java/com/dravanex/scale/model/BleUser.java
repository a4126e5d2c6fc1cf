/*
 * Holds a user's body profile and passes it between components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle fields in the same order. The birthday crosses the parcel as
 * epoch milliseconds, with -1 standing for null. getAge and birthdayFromAge convert between the
 * stored birthday and an age in years, counted from the current date.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

public class BleUser implements Parcelable {
    public static final Parcelable.Creator<BleUser> CREATOR = new Parcelable.Creator<BleUser>() {
        @Override
        public BleUser[] newArray(int i) {
            return new BleUser[i];
        }

        @Override
        public BleUser createFromParcel(Parcel parcel) {
            return new BleUser(parcel);
        }
    };
    private int athleteType;
    private Date birthday;
    private int gender;
    private int height;
    private String nickname;
    private double targetWeight;
    private String userId;
    private double weight;

    public int getAthleteType() {
        return this.athleteType;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    public int getHeight() {
        return this.height;
    }

    public Date getBirthday() {
        return this.birthday;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    // Age in years, 0 without a birthday, otherwise clamped to 3..80
    public int getAge() {
        Date userBirthday = this.birthday;
        if (userBirthday == null) {
            return 0;
        }
        Date today = new Date();
        // Date.getYear counts from 1900 for both dates, so the difference is in whole calendar
        // years. It is lowered by one if this year's birthday has not come yet.
        int age = today.getYear() - userBirthday.getYear();
        if (today.getMonth() < userBirthday.getMonth()
                || (today.getMonth() == userBirthday.getMonth() && today.getDate() < userBirthday.getDate())) {
            // Example: born on 10 June, and today is 5 June thirty years later, so 30 - 1 = 29.
            age--;
        }
        // The clamp applies only when a birthday exists: a computed age of 1 returns 3, and 95
        // returns 80.
        if (age < 3) {
            return 3;
        }
        return age > 80 ? 80 : age;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public BleUser() {
    }

    @Override
    public String toString() {
        return "BleUser{height=" + this.height + ", birthday=" + this.birthday + ", gender=" + this.gender + ", userId='" + this.userId + '\'' + ", athleteType=" + this.athleteType + '}';
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Builds a date i years before the current year. It keeps the stored birthday's month and day
     * when one exists; otherwise the current month, day and time of day remain. Calendar fields 1,
     * 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
     */
    public Date birthdayFromAge(int i) {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, (now.getYear() + 1900) - i);
        Date date = this.birthday;
        if (date != null) {
            calendar.set(2, date.getMonth());
            calendar.set(5, this.birthday.getDate());
        }
        return calendar.getTime();
    }

    public double getWeight() {
        return this.weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getTargetWeight() {
        return this.targetWeight;
    }

    public void setTargetWeight(double targetWeight) {
        this.targetWeight = targetWeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int i = this.height;
        // -1 marks a missing birthday
        long j = -1;
        parcel.writeInt(i);
        Date date = this.birthday;
        if (date != null) {
            j = date.getTime();
        }
        parcel.writeLong(j);
        parcel.writeInt(this.gender);
        parcel.writeString(this.userId);
        parcel.writeString(this.nickname);
        parcel.writeDouble(this.weight);
        parcel.writeDouble(this.targetWeight);
        parcel.writeInt(this.athleteType);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and turns a stored -1 back into
     * a null birthday.
     */
    protected BleUser(Parcel parcel) {
        this.height = parcel.readInt();
        long time = parcel.readLong();
        this.birthday = time == -1 ? null : new Date(time);
        this.gender = parcel.readInt();
        this.userId = parcel.readString();
        this.nickname = parcel.readString();
        this.weight = parcel.readDouble();
        this.targetWeight = parcel.readDouble();
        this.athleteType = parcel.readInt();
    }
}
