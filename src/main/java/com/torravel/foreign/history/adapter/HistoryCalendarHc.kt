/*
 * Draws the calendar header of the history list as a view holder built in code. createView makes
 * one CalendarView, and bindData copies the bound date into date, hands the day list to the view
 * and rebuilds it. The holder and its inner view share date: the month title is formatted from it,
 * the arrows move it and a day tap sets it. The arrows only report the new date through the
 * date-change listener and do not redraw. A day tap marks that day selected, redraws, and then
 * reports the day through the binder.
 */
package com.torravel.foreign.history.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.health.measure.model.calendar.HistoryCalendarData
import com.torravel.health.measure.model.calendar.HistoryCalendarItemData
import com.yolanda.foreign.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date

/**
 * Calendar header of the history list: the month with previous/next arrows, the weekday names and
 * one cell per entry of HistoryCalendarData (leading days of the previous month, then the month).
 * A day with records gets a dot, a day with chosen records is drawn in the theme colour, and the
 * selected day is filled with it. Tapping a day of the month calls the binder; the arrows call the
 * date-change listener with the same day one month earlier or later.
 */
class HistoryCalendarHc(val themeColor: Int, var date: Date) : ViewHolder<HistoryCalendarData>() {

    /**
     * Called with the tapped day after the grid has been redrawn, and only for days of the shown
     * month, since only those cells get a click listener.
     */
    private var dayListener: ((HistoryCalendarItemData) -> Unit)? = null
    /**
     * Called with the date moved by one month from an arrow. Nothing is redrawn here, so the new
     * month appears only once bindData runs again.
     */
    private var dateChangeListener: ((Date) -> Unit)? = null

    /**
     * Set in createView. Because the property is lateinit, calling bindData before createView
     * would throw.
     */
    lateinit var calendarView: CalendarView

    fun setBinder(listener: (HistoryCalendarItemData) -> Unit) {
        dayListener = listener
    }

    fun setDateChangeListener(listener: (Date) -> Unit) {
        dateChangeListener = listener
    }

    override fun createView(context: Context): View {
        calendarView = CalendarView(context)
        return calendarView
    }

    override fun bindData(data: HistoryCalendarData, index: Int) {
        // date is set before refresh so that the month title is built from the bound data's date.
        date = data.date
        calendarView.data = data
        calendarView.refresh()
    }

    inner class CalendarView(context: Context) : LinearLayout(context) {

        /**
         * The day cells in display order. When this is null, refresh sets the title, clears the
         * old cells and stops.
         */
        var data: HistoryCalendarData? = null

        private val density = context.resources.displayMetrics.density
        private val monthTv = TextView(context)
        private val weeksLy = LinearLayout(context)

        init {
            orientation = VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundColor(Color.WHITE)
            val pad = dp(10)
            setPadding(pad, pad, pad, pad)

            val headLy = LinearLayout(context)
            headLy.orientation = HORIZONTAL
            headLy.gravity = Gravity.CENTER_VERTICAL
            headLy.addView(arrow(R.drawable.history_prev, -1), LayoutParams(dp(40), dp(40)))
            monthTv.gravity = Gravity.CENTER
            monthTv.textSize = 17f
            monthTv.setTextColor(0xFF333333.toInt())
            headLy.addView(monthTv, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            headLy.addView(arrow(R.drawable.history_next, 1), LayoutParams(dp(40), dp(40)))
            addView(headLy, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            val namesLy = LinearLayout(context)
            // shortWeekdays is indexed by the Calendar constants SUNDAY (1) to SATURDAY (7), and
            // index 0 is unused. The loop therefore reads the seven names Sunday first, in the
            // default locale.
            val weekdays = DateFormatSymbols.getInstance().shortWeekdays
            for (day in Calendar.SUNDAY..Calendar.SATURDAY) {
                val tv = TextView(context)
                tv.gravity = Gravity.CENTER
                tv.textSize = 12f
                tv.setTextColor(0xFF999999.toInt())
                tv.text = weekdays[day]
                namesLy.addView(tv, LayoutParams(0, dp(30), 1f))
            }
            addView(namesLy, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            weeksLy.orientation = VERTICAL
            addView(weeksLy, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        /**
         * Rounds dp to the nearest pixel. With density 2.75, dp(10) is 27.5 + 0.5 = 28.0, which
         * gives 28 px.
         */
        private fun dp(value: Int): Int = (value * density + 0.5f).toInt()

        /**
         * months is -1 for the previous arrow and 1 for the next one.
         */
        private fun arrow(res: Int, months: Int): ImageView {
            val iv = ImageView(context)
            iv.scaleType = ImageView.ScaleType.CENTER
            iv.setImageResource(res)
            iv.setOnClickListener {
                val calendar = Calendar.getInstance()
                calendar.time = date
                // Calendar.add keeps the day of month where it can and clamps it otherwise, so 31
                // January plus one month gives the last day of February.
                calendar.add(Calendar.MONTH, months)
                date = calendar.time
                dateChangeListener?.invoke(date)
            }
            return iv
        }

        /**
         * Rebuilds the month title and the day cells from data.
         */
        fun refresh() {
            monthTv.text = DateUtils.formatDateWithPattern(date, context.getString(R.string.date_format_year_month))
            weeksLy.removeAllViews()
            // Without data, the title is still set and the old cells are removed, but no rows are
            // built.
            val days = data?.dataList ?: return
            var weekLy: LinearLayout? = null
            days.forEachIndexed { i, day ->
                if (i % 7 == 0) {
                    weekLy = LinearLayout(context)
                    weeksLy.addView(weekLy, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)))
                }
                weekLy!!.addView(dayCell(day), LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            }
            // The last week is filled up so its cells keep the same width.
            val rest = (7 - days.size % 7) % 7
            // With 31 days, 31 % 7 = 3, so 4 empty views fill the fifth row. With 35 days the
            // outer % 7 turns 7 into 0 and nothing is added. An empty list builds no row, so
            // weekLy stays null and rest is 0.
            for (i in 0 until rest) {
                weekLy?.addView(View(context), LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            }
        }

        private fun dayCell(day: HistoryCalendarItemData): View {
            val cell = LinearLayout(context)
            cell.orientation = VERTICAL
            cell.gravity = Gravity.CENTER_HORIZONTAL

            val dayCalendar = Calendar.getInstance()
            dayCalendar.time = day.date
            val numberTv = TextView(context)
            numberTv.gravity = Gravity.CENTER
            numberTv.textSize = 14f
            numberTv.text = dayCalendar.get(Calendar.DAY_OF_MONTH).toString()
            // The first matching branch wins. The selected day is white on a theme-colour circle
            // even outside the month, other-month days are pale grey, and days with chosen records
            // or today use the theme colour.
            when {
                day.itselfSelected -> {
                    numberTv.setTextColor(Color.WHITE)
                    numberTv.background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(themeColor)
                    }
                }
                !day.isCurMonth -> numberTv.setTextColor(0xFFDFDFDF.toInt())
                day.hasChosenData() || day.isToday -> numberTv.setTextColor(themeColor)
                else -> numberTv.setTextColor(0xFF333333.toInt())
            }
            // Bold is applied separately from the colour, so a selected day with chosen records is
            // both white and bold.
            if (day.hasChosenData()) numberTv.setTypeface(null, Typeface.BOLD)
            cell.addView(numberTv, LayoutParams(dp(30), dp(30)))

            val dot = View(context)
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(themeColor)
            }
            // INVISIBLE rather than GONE keeps the dot's 5 dp of space, so the numbers sit at the
            // same height in every cell.
            dot.visibility = if (day.hasData()) View.VISIBLE else View.INVISIBLE
            cell.addView(dot, LayoutParams(dp(5), dp(5)).apply { topMargin = dp(2) })

            if (day.isCurMonth) {
                cell.setOnClickListener {
                    // Compares by identity, so exactly this item is marked selected and every
                    // other item in the list is cleared.
                    data?.dataList?.forEach { it.itselfSelected = it === day }
                    date = day.date
                    // Redraws from the updated flags before the binder is told, so the new
                    // selection is already drawn when the listener runs.
                    refresh()
                    dayListener?.invoke(day)
                }
            }
            return cell
        }
    }
}
