/*
 * Builds the cells of a month calendar for a chosen date. It adds leading days from the previous
 * month so that day 1 falls in its weekday column, then one cell per day of the month, each
 * flagged for today and for the chosen day and holding that day's measure records.
 */
package com.torravel.health.measure.model.calendar

import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.measure.model.MeasureRecord
import java.util.Calendar
import java.util.Date

data class HistoryCalendarData(var date: Date, val dataList: ArrayList<HistoryCalendarItemData>) {

    /**
     * Records are matched in a single forward pass, so datas must be sorted ascending and hold
     * only days of this month, or later records stay unattached.
     */
    constructor(chooseDate: Date, datas: List<MeasureRecord> = emptyList()) : this(chooseDate, ArrayList<HistoryCalendarItemData>()) {

        val calendar = Calendar.getInstance()
        calendar.time = chooseDate
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        //当月的第一天
        val firstDayOfMonth = calendar.time
        //当月第一天是星期几
        val firstDayOfMonthDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        //填充上个月的时间
        for (i in 0..firstDayOfMonthDayOfWeek - 2) {
            // With Sunday as 1, a month starting on Wednesday (4) adds first-3, first-2 and
            // first-1, while a Sunday start gives an empty range.
            var day = DateUtils.addDays(firstDayOfMonth, -((firstDayOfMonthDayOfWeek - 1) - i))
            val item = HistoryCalendarItemData(day)
            item.isCurMonth = false
            dataList.add(item)
        }
        val now = Date()
        //填充当月的时间
        var index = 0
        for (i in 0..calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1) {
            var day = DateUtils.addDays(firstDayOfMonth, i)
            val item = HistoryCalendarItemData(day)
            item.isToday = DateUtils.isSameDay(day, now)
            item.itselfSelected = DateUtils.isSameDay(day, chooseDate)

            while (index < datas.size && DateUtils.isSameDay(day, datas[index].date)) {
                item.dataList.add(datas[index])
                index += 1
            }

            dataList.add(item)
        }
        Logger.debug(dataList.size.toString())
    }
}
