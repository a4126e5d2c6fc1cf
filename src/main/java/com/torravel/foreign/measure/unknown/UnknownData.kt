/*
 * Holds one measurement record with an id, a weight and a timestamp string. Gson maps it from JSON
 * keys, and it travels between Android components as a Parcelable through the CREATOR below.
 */
package com.torravel.foreign.measure.unknown

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UnknownData(@SerializedName("id") val measureId: Int, @SerializedName("weight") val weight: Float,
                      @SerializedName("timestamp") val timestamp: String) : Parcelable {

    /**
     * Declared outside the primary constructor, so equals, hashCode, toString and copy ignore it,
     * and the parcel does not carry it.
     */
    var isSelected = false

    /**
     * Reads the int, the float and the string in the same order that writeToParcel writes them.
     * The !! throws if the timestamp read back is null.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readFloat(),
            source.readString()!!
                   )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(measureId)
        dest.writeFloat(weight)
        dest.writeString(timestamp)
    }

    override fun describeContents() = 0

    override fun toString(): String {
        return "UnKnownData(id=$measureId, weight=$weight, timestamp=$timestamp)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnknownData> = object : Parcelable.Creator<UnknownData> {
            override fun createFromParcel(source: Parcel): UnknownData = UnknownData(source)
            override fun newArray(size: Int): Array<UnknownData?> = arrayOfNulls(size)
        }
    }
}
