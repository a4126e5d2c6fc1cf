/*
 * Builds the text drawn above each chart point: getFormattedValue picks a unit-specific string,
 * then formatWithLimit may blank it. When needDealValue is set, a point whose value equals
 * maxValue or minValue loses its label. lastMaxValue and lastMinValue remember the x of the first
 * such point, so only that one x stays blank on later redraws.
 */
package com.torravel.foreign.service.chart2

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.torravel.foreign.domain.format.WeightConverter
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.health.report.constant.IndexConstant

/**
 * 图片折线数据点上数值的格式显示
 */

class LimitValueFormatter : IValueFormatter {
    //单位值
    var unitType = IndexConstant.weightType
    /**
     * Hold the entry x of the point already chosen for blanking, not a y value; null means none
     * has been chosen yet.
     */
    var lastMaxValue: Float? = null
    var lastMinValue: Float? = null


    /**
     * Zero doubles as unset here, so a max or min of exactly 0 is never blanked.
     */
    var maxValue: Float = 0f
    var minValue: Float = 0f

    //是否需要处理值，过滤值
    var needDealValue = false

    /**
     * 格式化chart点上面显示的文本内容
     */
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        // For weight, value is read as kilograms: pounds and stone are converted from it, but
        // formatWithLimit still compares the raw value.
        when (unitType) {
            IndexConstant.weightType -> {
                when {
                    WeightUnitUtils.isKilogram() -> return formatWithLimit(value, WeightConverter.truncateToTwoDecimalString(value),entry)
                    WeightUnitUtils.isPound() -> return formatWithLimit(value, WeightConverter.truncateToOneDecimalString(WeightConverter.kgToPoundsRounded(value)),entry)
                    else -> return formatWithLimit(value, WeightConverter.formatKgAsStonePounds(value),entry)
                }
            }
            IndexConstant.waterType -> return formatWithLimit(value, "${value.toInt()}",entry)
            else -> return formatWithLimit(value, WeightConverter.truncateToOneDecimalString(value),entry)
        }
    }

    private fun formatWithLimit(value: Float, valueString: String,entry: Entry?): String {
        val weight = entry?.x
        if(needDealValue){
            // Example: with maxValue 70, the first call with value 70 at x 3 sets lastMaxValue to
            // 3 and returns an empty string. A later 70 at x 5 fails the x check and keeps its
            // text. The max check runs first, so the min check only applies once it fails.
            if(maxValue != 0f && value == maxValue && (lastMaxValue == null || lastMaxValue == weight)){
                lastMaxValue = weight
                Logger.debug("setShowMax","p0:"+value+",p1:"+weight)
                return ""
            }
            if(minValue != 0f && value == minValue && (lastMinValue == null || lastMinValue == weight)){
                lastMinValue = weight
                Logger.debug("setShowMin","p0:"+value+",p1:"+weight)
                return ""
            }
            Logger.debug("setShow","p0:"+value)
        }else{
            Logger.debug("setShow","p0:"+value+",needDealValue:"+needDealValue)
        }

        return valueString
    }
}
