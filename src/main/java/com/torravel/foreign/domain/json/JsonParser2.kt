/*
 * Converts a Gson JsonObject into a given class through one lazily built, shared Gson.
 */
package com.torravel.foreign.domain.json

import com.google.gson.Gson
import com.google.gson.JsonObject

object JsonParser2 {

    private val gson: Gson by lazy { Gson() }

    fun <T> fromJson(jsonResult: JsonObject, clz: Class<T>): T {
        return gson.fromJson(jsonResult, clz)
    }

}
