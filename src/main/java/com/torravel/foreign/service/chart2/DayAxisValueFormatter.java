/*
 * Turns a chart x-axis value, read as an index into the dates array, into a date label. How much
 * each label says depends on the label before it. previousDate holds the last date labelled; each
 * setter clears it, and getFormattedValue changes it, so labels depend on the order of calls. Call
 * setDates before setMinIndex or setMaxIndex, since both read dates at the given index. Mode 2
 * gives month and year labels; any other mode gives day labels.
 */
package com.torravel.foreign.service.chart2;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.domain.log.Logger;
import com.yolanda.foreign.R;

import java.util.Calendar;
import java.util.Date;

public class DayAxisValueFormatter implements IAxisValueFormatter {


    private Context context;

    private int minIndex;
    private int maxIndex;
    private Date[] dates;
    private BarLineChartBase<?> chart;
    private int mode;
    private Date currentDate;
    private Date previousDate;


    /**
     * Starts a new labelling pass from the lower bound. minIndex must be a valid index into dates.
     */
    public void setMinIndex(int minIndex) {
        this.minIndex = minIndex;
        previousDate = null;
        currentDate = dates[minIndex];
    }

    /**
     * Sets the upper bound and clears previousDate, so the next label after it is shown in full.
     * maxIndex must be a valid index into dates.
     */
    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
        previousDate = null;
        currentDate = dates[maxIndex];

    }

    /**
     * Clears previousDate so a new array never compares against a date from the old one.
     */
    public void setDates(Date[] dates) {
        this.dates = dates;
        previousDate = null;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public DayAxisValueFormatter(Context context, BarLineChartBase<?> chart, int mode) {
        this.context = context;
        this.chart = chart;
        this.mode = mode;
    }

    /**
     * Each helper reads one field through a fresh Calendar in the default time zone.
     * Calendar.MONTH counts from 0, so callers add 1 before showing it.
     */
    private int getYear(Date d) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar.get(Calendar.YEAR);
    }

    private int getMonth(Date d) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar.get(Calendar.MONTH);
    }

    private int getDay(Date d) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String showDate = "";
        // A value equal to dates.length or above, or below 0, returns an empty label before
        // indexing. Other fractions are truncated by the cast, so 3.7 reads dates[3].
        if (value >= dates.length || value < 0) {
            return showDate;
        }
        Date date = dates[(int) value];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        //超过了界线,不显示
        if (value < minIndex || value > maxIndex) {
            showDate = "";
            return showDate;
        }
        //x轴的最小值
        if (value == minIndex) {
            previousDate = date;
            if (mode == 2) {
                showDate = getMonth(date) + 1 + "\n" + getYear(date);
                Logger.debug("ChartDayAxisValueFormatter",
                        new Object[]{"year--X轴的最小showDate:" + showDate});
            } else {
                showDate = getDay(date) + "\n" + DateUtils.formatDateWithPattern(date,context.getResources().getString(R.string.date_format_year_month));
                Logger.debug("ChartDayAxisValueFormatter",
                        new Object[]{"X轴的最小showDate:" + showDate});
            }

        } else {
            // A null previousDate, or a different year, falls through to the full label used at
            // the lower bound.
            if (previousDate != null && getYear(date) == getYear(previousDate)) {
                if (getMonth(date) == getMonth(previousDate)) {
                    previousDate = date;
                    // Same month shows only the day, even in mode 2.
                    showDate = getDay(date) + "";
                    Logger.debug("ChartDayAxisValueFormatter",
                            new Object[]{"sameMath--showDate:" + showDate});
                } else {
                    previousDate = date;
                    if (mode == 2) {
                        // Uses the shared calendar, which holds the same date, so March shows "3".
                        showDate = Integer.toString(calendar.get(Calendar.MONTH) + 1);
                        Logger.debug("ChartDayAxisValueFormatter",
                                new Object[]{"year--showDate:" + showDate});
                    } else {
                        showDate = getDay(date) + "\n" + (getMonth(date) + 1);
                        Logger.debug("ChartDayAxisValueFormatter",
                                new Object[]{"showDate:" + showDate});
                    }
                }
            } else {
                previousDate = date;
                if (mode == 2) {
                    showDate = getMonth(date) + 1 + "\n" + getYear(date);
                    Logger.debug("ChartDayAxisValueFormatter",
                            new Object[]{"year--showDate:" + showDate});
                } else {
                    showDate = getDay(date) + "\n" + DateUtils.formatDateWithPattern(date,context.getResources().getString(R.string.date_format_year_month));
                    Logger.debug("ChartDayAxisValueFormatter",
                            new Object[]{"showDate:" + showDate});
                }
            }

        }
        return showDate;
    }

}
