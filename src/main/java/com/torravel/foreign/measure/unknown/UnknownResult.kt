/*
 * Wraps the Gson-mapped list of unknown measurement records, with equality and hashing based only
 * on that list.
 */
package com.torravel.foreign.measure.unknown

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class UnknownResult {

    @SerializedName("measurement_temps_ary")
    var unknownDataList: ArrayList<UnknownData>? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is UnknownResult) {
            return unknownDataList == other.unknownDataList
        }
        return false
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, and two results whose lists are both null compare equal.
        return unknownDataList?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "UnKnownResult(unknownDataList=$unknownDataList)"
    }


}
