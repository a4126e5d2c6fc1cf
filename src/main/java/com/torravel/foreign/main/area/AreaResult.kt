/*
 * Holds the status code and method that Gson reads from the area-code response; isSuccess is true
 * only when the status code equals 20000.
 */
package com.torravel.foreign.main.area

import com.google.gson.annotations.SerializedName

data class AreaResult(
        @SerializedName("status_code")
        private val statusCode: Int,
        @SerializedName("method")
        val method: Int
) {
    fun isSuccess(): Boolean {
        return statusCode == 20000
    }

    override fun toString(): String {
        return "AreaResult(code=$statusCode, method=$method)"
    }

}
