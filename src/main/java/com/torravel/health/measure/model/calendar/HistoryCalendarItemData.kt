/*
 * One calendar cell holds its date, the display flags set by HistoryCalendarData, and that day's
 * measure records, whose selected flags drive the chosen-data queries.
 */
package com.torravel.health.measure.model.calendar

import com.torravel.foreign.measure.model.MeasureRecord
import java.util.Date

data class HistoryCalendarItemData(var date: Date, var isCurMonth: Boolean = true,
                                   var isToday: Boolean = false, var itselfSelected: Boolean = false,
                                   var isChose: Boolean = false,val dataList:ArrayList<MeasureRecord> = ArrayList()) {

    //是否有数据
    fun hasData():Boolean{
        return dataList.isNotEmpty()
    }
    //是否有被选中的数据
    fun hasChosenData():Boolean{
        return dataList.isNotEmpty() && containsChosenData()
    }
    //有任一数据被选中时返回true
    fun containsChosenData():Boolean{
        // An empty list gives false; otherwise it is true once any record is selected.
        return dataList.any { it.selected }
    }
}
