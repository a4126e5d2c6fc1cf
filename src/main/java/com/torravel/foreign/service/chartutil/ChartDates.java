/*
 * Does the date arithmetic for chart periods. getPeriodEnd and shiftDate step between period
 * boundaries, getPeriodIndex places a date in a slot within a period, and getRangeLabel formats a
 * period's caption. A week period is six days long, which matches the six-day step in shiftDate,
 * while month and year periods are each cut into six slots by getPeriodIndex. All date moves go
 * through DateUtils.
 */
package com.torravel.foreign.service.chartutil;

import android.content.Context;

import com.torravel.foreign.service.chart.model.ChartRange;
import com.yolanda.foreign.R;

import java.util.Date;

public class ChartDates {
    //^ 以下是chart需要的日期的过阶计算
    public static Date getPeriodEnd(Date d, ChartRange range) {
        Date nextMonday = null;
        switch (range) {
            case WEEK:
                nextMonday = com.torravel.foreign.domain.time.DateUtils.addDays(d, 5);
                break;
            case MONTH:
                Date nextMonth = com.torravel.foreign.domain.time.DateUtils.addMonths(d, 1);
                nextMonday = com.torravel.foreign.domain.time.DateUtils.addDays(nextMonth, -1);
                break;
            case YEAR:
                Date nextYear = com.torravel.foreign.domain.time.DateUtils.addYears(d, 1);
                nextMonday = com.torravel.foreign.domain.time.DateUtils.addDays(nextYear, -1);
                break;
            default:
                break;
        }
        return nextMonday;
    }

    /**
     * 获取月、年时间段的label，其它返回null
     */
    public static String getRangeLabel(Context context, Date periodStart, ChartRange range) {
        String dateStr = null;
        switch (range) {
            case MONTH:
                dateStr = com.torravel.foreign.domain.time.DateUtils.formatDateWithPattern(periodStart, "yyyy-MM");
                break;
            case YEAR:
                // The year label is the four-digit year followed by the localized year title
                // string.
                dateStr = com.torravel.foreign.domain.time.DateUtils.formatDateWithPattern(periodStart, "yyyy")
                        + context.getResources().getString(R.string.ChartViewController_year);
                break;
            default:
                break;
        }
        return dateStr;
    }

    /**
     * Moves periodStart by bias whole periods, with a negative bias going back; weeks step six
     * days, so a bias of -2 on WEEK gives a date 12 days earlier.
     */
    public static Date shiftDate(Date periodStart, ChartRange range, int bias) {
        Date newDate = null;
        switch (range) {
            case WEEK:
                newDate = com.torravel.foreign.domain.time.DateUtils.addDays(periodStart, 6 * bias);
                break;
            case MONTH:
                newDate = com.torravel.foreign.domain.time.DateUtils.addMonths(periodStart, bias);
                break;
            case YEAR:
                newDate = com.torravel.foreign.domain.time.DateUtils.addYears(periodStart, bias);
                break;
            default:
                break;
        }

        return newDate;
    }

    public static int getPeriodIndex(Date periodStart, Date date, ChartRange range) {
        int periodIndex = 0;
        switch (range) {
            case WEEK:
                // The week slot is the plain day offset from periodStart, 0 to 5 within one
                // six-day week.
                periodIndex = com.torravel.foreign.domain.time.DateUtils.daysBetween(periodStart, date);
                break;
            case MONTH:
                int month = com.torravel.foreign.domain.time.DateUtils.monthsBetween(periodStart, date);
                int day;
                // getDate gives the day of the month from 1 to 31. It is made zero-based, and day
                // 31 is pulled down one more: day 1 → 0 → slot 0, day 30 → 29 → slot 5, day 31 →
                // 29 → slot 5. Without the extra step, day 31 would give slot 6 and collide with
                // the next month's first index.
                if (date.getDate() < 31) {
                    day = date.getDate() - 1;
                } else {
                    day = date.getDate() - 2;
                }
                // Example: a date two months after periodStart on day 17 gives 2 * 6 + 16 / 5 =
                // 15.
                int weekInMonth = day / 5;
                // each month is split into 6 periods
                periodIndex = month * 6 + weekInMonth;
                break;
            case YEAR:
                // Integer division pairs the months, so month offsets 0 and 1 give 0 and offset 11
                // gives 5, keeping a year within slots 0 to 5.
                int m = com.torravel.foreign.domain.time.DateUtils.monthsBetween(periodStart, date);
                periodIndex = m / 2; // each 2 months as an period
                break;
            default:
                break;
        }
        return periodIndex;
    }
}
