/*
 * Holds an image's thumbnail string, an optional enlarged one and bitmap dimensions, mapped by
 * Gson and writable to an Android Parcel.
 */
package com.torravel.health.model.image

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImageData @JvmOverloads constructor(
        @SerializedName("enlarge") val enlarge: String?,
        @SerializedName("thumb") val thumb: String,
        var bmWidth: Int = 0,
        var bmHeight: Int = 0) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * bmWidth and bmHeight are not written, so a copy rebuilt from the parcel has both at 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.enlarge)
        dest.writeString(this.thumb)
    }
    
    /**
     * Reads enlarge then thumb, matching the write order; a null thumb throws here.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString()!!)
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageData> = object : Parcelable.Creator<ImageData> {
            override fun createFromParcel(source: Parcel): ImageData {
                return ImageData(source)
            }
            
            override fun newArray(size: Int): Array<ImageData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
