package com.torravel.foreign.domain.measure.dao

import com.google.gson.annotations.SerializedName
import com.torravel.foreign.domain.measure.MeasureData

/**
 * 用户称量记录返回结果实体
 */
data class MeasuredDataListResult (
        @SerializedName("status_code") val status: Int,
        @SerializedName("last_at") val lastSynTime: Long,
        @SerializedName("previous_at") val previousTime: Long,
        @SerializedName("previous_flag") val previousFlag: Int,
        @SerializedName("previous_ary") val previousList: List<MeasureData>?,
        @SerializedName("last_ary") val lastList: List<MeasureData>?,
        @SerializedName("delete_ary") val deleteArray: List<Long>?,
        @SerializedName("measurements") val measuredDataList: MutableList<MeasureData>?
)
