/*
 * Carries a scale's type, name and mode between components as a Parcelable, with plain getters and
 * setters and no checks on the values.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScaleInfo implements Parcelable {
    public static final Parcelable.Creator<ScaleInfo> CREATOR =
            new Parcelable.Creator<ScaleInfo>() {
                @Override
                public ScaleInfo[] newArray(int i) {
                    return new ScaleInfo[i];
                }

                @Override
                public ScaleInfo createFromParcel(Parcel parcel) {
                    return new ScaleInfo(parcel);
                }
            };
    private int mode;
    private String name;
    private int type;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ScaleInfo() {
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes type, then name, then mode. The Parcel constructor must read them back in this
        // same order, or fields receive each other's values.
        parcel.writeInt(this.type);
        parcel.writeString(this.name);
        parcel.writeInt(this.mode);
    }

    /**
     * Rebuilds an instance from a parcel made by writeToParcel. The name comes back null if it was
     * null when written.
     */
    protected ScaleInfo(Parcel parcel) {
        this.type = parcel.readInt();
        this.name = parcel.readString();
        this.mode = parcel.readInt();
    }
}
