/*
 * Collects the values for comparing the current measurement with the previous one: whether a
 * previous record exists, its data and date, both weights, and the differences in weight, body fat
 * rate and BMI.
 */
package com.torravel.foreign.measure.view.summary

import com.torravel.foreign.domain.measure.MeasureData
import java.util.Date

/**
 * Every field defaults to false, null or 0, so an instance can be created empty and filled in
 * afterwards.
 */
data class CompareResultData(
        var hasLastMd: Boolean = false,                             //是否有上次的测量数据
        var lastData: MeasureData? = null,                      //上次的测量单位体重及测量数据
        var lastDate: Date? = null,                                 //上次测量日期
        var weightDif: Float = 0f,                                  //当前与上次测量体重差值
        var thisWeight: Float = 0f,                                 //当前体重
        var lastWeight: Float = 0f,                                 //上一次的体重
        var bodyFatDif: Float = 0f,                                 //当前与上次测量体脂率差值
        var bmiDif: Float = 0f,                                     //当前与上次BMI差值

)
