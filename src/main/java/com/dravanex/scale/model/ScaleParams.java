/*
 * Holds scale settings for unit and bit width, which default to 1 and 16 and pass between
 * components as a Parcelable.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScaleParams implements Parcelable {
    public static final Parcelable.Creator<ScaleParams> CREATOR =
            new Parcelable.Creator<ScaleParams>() {
                @Override
                public ScaleParams[] newArray(int i) {
                    return new ScaleParams[i];
                }

                @Override
                public ScaleParams createFromParcel(Parcel parcel) {
                    return new ScaleParams(parcel);
                }
            };
    private int bitWidth = 16;
    private int unit = 1;

    public ScaleParams() {
    }

    public int getUnit() {
        return this.unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * Bit width has no setter, so it differs from 16 only in an instance rebuilt from a parcel.
     */
    public int getBitWidth() {
        return this.bitWidth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Unit is written before bit width, and the Parcel constructor reads them in this same
        // order.
        parcel.writeInt(this.unit);
        parcel.writeInt(this.bitWidth);
    }

    protected ScaleParams(Parcel parcel) {
        this.unit = parcel.readInt();
        this.bitWidth = parcel.readInt();
    }
}
