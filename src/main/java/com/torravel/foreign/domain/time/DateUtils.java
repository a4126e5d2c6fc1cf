/*
 * Formats, parses and computes dates. Most formatting and parsing uses a SimpleDateFormat built
 * per call with the locale from resolveLocale, which rereads the saved language from AppConfig on
 * every call. Several helpers round-trip through a pattern to cut off precision: getTodayDate
 * formats to yyyy-MM-dd and parses back to get local midnight. Arithmetic helpers use Calendar or
 * raw millisecond differences in the default time zone, and the time zone helpers read that zone's
 * raw offset. Parse failures are printed and yield null or 0 rather than throwing.
 */
package com.torravel.foreign.domain.time;

import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.prefs.AppConfig;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日付の書式化・解析・計算を行うユーティリティ。
 */
public class DateUtils {

    /**
     * Maps the saved language code to a Locale, falling back to Locale.US for empty or unknown
     * codes. As a side effect it writes the shared static currentLocale, so every format or parse
     * call updates it.
     */
    private static Locale resolveLocale(){
        String language = AppConfig.getExistingInstance().getString("sp_key_language", "", true);
        switch (language) {
            case "en":
                currentLocale = Locale.US;
                break;
            case "zh_CN":
                currentLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh_TW":
                currentLocale = Locale.TRADITIONAL_CHINESE;
                break;
            case "ko":
                currentLocale = Locale.KOREA;
                break;
            case "ja":
                currentLocale = Locale.JAPAN;
                break;
            default:
                currentLocale = Locale.US;
                break;
        }

        return currentLocale;
    }

    public static String getTodayString() {
        Date today = new Date();
        return formatDate(today);
    }

    /**
     * Formatting and then parsing today's date strips hours, minutes, seconds and milliseconds,
     * leaving local midnight of today.
     */
    public static Date getTodayDate() {
        String todayStr = getTodayString();
        return parseDate(todayStr);
    }

    public static String getCurrentDateTimeString() {
        Date currentDate = new Date();
        String pattern = "yyyy-MM-dd HH:mm:ss";
        return formatDateWithPattern(currentDate, pattern);
    }

    /**
     * The round trip through the seconds pattern drops milliseconds, so 12:00:05.731 comes back as
     * 12:00:05.000.
     */
    public static Date getCurrentDateTime() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        String str = formatDateWithPattern(new Date(), pattern);
        return parseDateWithPattern(str, pattern);
    }

    public static String formatTime(Date date) {
        String pattern = "HH:mm:ss";
        String formattedHour = formatDateWithPattern(date, pattern);

        return formattedHour;

    }

    /**
     * Holds whichever locale the most recent resolveLocale call produced.
     */
    public static Locale currentLocale;

    public static Date parseDate(String dateStr) {
        Locale currentLocale = resolveLocale();
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, currentLocale);
        Date date = null;

        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stays null when the string does not fit yyyy-MM-dd, so callers must check for null.
        return date;
    }

    public static String formatTimestamp(String timestampString, String pattern) {
        // The input is taken as seconds since the epoch, hence the multiplication: "10" becomes
        // 10000 ms. A non-numeric string throws NumberFormatException. The formatter uses the
        // device default locale, not resolveLocale.
        long timestamp = Long.parseLong(timestampString);
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String formattedDate = format.format(date);

        return formattedDate;

    }


    /**
     * Gives the same instant as getTodayDate, but sets the Calendar fields directly in the default
     * time zone.
     */
    public static Date getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date todayStart = calendar.getTime();
        return todayStart;
    }

    public static Date parseDateWithPattern(String dateStr, String pattern) {
        Locale currentLocale = resolveLocale();
        SimpleDateFormat format = new SimpleDateFormat(pattern, currentLocale);
        Date date = null;

        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String formatDate(Date date) {
        String pattern = "yyyy-MM-dd";
        return formatDateWithPattern(date, pattern);
    }

    public static String formatDateWithPattern(Date date, String pattern) {
        Locale currentLocale = resolveLocale();
        SimpleDateFormat format = new SimpleDateFormat(pattern, currentLocale);
        String formattedDate = format.format(date);

        return formattedDate;

    }

    // 時刻付きの日付フォーマット
    // ロケールは resolveLocale() から取得するため、言語設定に追従する
    public static String formatDateTimeLocalized(Date date) {
        // Date and time are formatted separately in MEDIUM style and joined with a single space.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, resolveLocale());
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, resolveLocale());
        return dateFormat.format(date) + " " + timeFormat.format(date);
    }

    // デフォルトロケールによる日付フォーマット
    public static String formatDateLocalDefault(Date date) {
        return DateFormat.getDateInstance().format(date);
    }

    /**
     * Only calendar years are subtracted and months and days are ignored, so a birthday in
     * December of last year gives 1 in January. A null birthday gives 0.
     */
    public static int getYearsSince(Date birthday) {
        int age = 0;
        if (birthday == null) return age;
        Date today = new Date();
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(today);
        int todayYear = todayCal.get(Calendar.YEAR);
        Calendar bCal = Calendar.getInstance();
        bCal.setTime(birthday);
        int brithYear = bCal.get(Calendar.YEAR);
        age = todayYear - brithYear;
        return age;
    }

    public static int daysBetween(Date date1, Date date2) {

        // Positive when date2 is later. Integer division truncates toward zero: 36 hours gives 1
        // and minus 36 hours gives -1.
        long diffInMillis = date2.getTime() - date1.getTime();
        long days = diffInMillis / (24 * 60 * 60 * 1000);
        return (int) days;
    }

    public static int monthsBetween(Date date1, Date date2) {
        // The deprecated getters return years since 1900 and 0-based months, and only their
        // differences are used. Days are ignored, so the 31st to the 1st of the next month counts
        // as 1.
        int startYear = date1.getYear();
        int endYear = date2.getYear();
        int months = 12 * (endYear - startYear) + (date2.getMonth() - date1.getMonth());
        return months;
    }

    /**
     * Calendar.add carries into larger fields and clamps the day when the target month is shorter.
     * For example, one month added to day 31 lands on the last day of a 30-day month.
     */
    public static Date addField(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        Date result = calendar.getTime();
        return result;
    }

    public static Date addDays(Date date, int days) {
        return addField(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addMonths(Date date, int months) {
        return addField(date, Calendar.MONTH, months);
    }

    public static Date addYears(Date date, int years) {
        return addField(date, Calendar.YEAR, years);
    }

    /**
     * Takes "HH:mm" and returns the next occurrence of that clock time. That is today if the time
     * is still ahead or exactly now, otherwise tomorrow: "07:30" asked at 09:00 gives tomorrow at
     * 07:30. Input without a colon throws ArrayIndexOutOfBoundsException at the log line.
     */
    public static long getClockTimeMillis(String time) {
        Calendar calendar = Calendar.getInstance();
        String[] strs = time.split(":");
        Logger.debug("DateUtils", "getClockTime--strs[0]:" + strs[0] + ",strs[1]:" + strs[1]);
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strs[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(strs[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(Date date1, Date date2) {

        // Compares fields in the default time zone through deprecated getters. getDate is the day
        // of the month.
        return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDate() == date2.getDate();
    }

    public static boolean isSameMonth(Date date1, Date date2) {

        return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth();
    }

    public static Date buildDate(int year, int month, int day) {

        // month is 1-based because the string is parsed with MM. Each padded value fills a
        // two-digit slot of the yyyy-MM-dd pattern.
        String dateStr = year + "-" + WeightConverter.padTwoDigits(month) + "-" + WeightConverter.padTwoDigits(day);
        Date date = parseDate(dateStr);
        return date;
    }

    public static String getTimeZoneOffsetString() {
        TimeZone timeZone = TimeZone.getDefault();
        // The raw offset excludes daylight saving, and integer division drops part hours. So +5:30
        // gives 5 and prints +05:00, -3 hours prints -03:00, and -30 minutes gives 0 and prints
        // +00:00.
        long timeZoneOffset = timeZone.getRawOffset() / (3600000);
        StringBuilder buffer = new StringBuilder();
        if (timeZoneOffset >= 0) {
            buffer.append("+");
        } else {
            buffer.append("-");
        }
        // Single-digit hours get a leading zero, so 8 becomes 08 and -8 becomes -08.
        if (timeZoneOffset > -10 && timeZoneOffset < 10) {
            buffer.append(0);
        }
        buffer.append(Math.abs(timeZoneOffset)).append(":00");
        return buffer.toString();
    }

    public static int getTimeZoneOffsetHours() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getRawOffset() / (3600000);
    }

    /**
     * Index 0 is Sunday, running through index 6 for Saturday.
     */
    public static final String[] weekNames = new String[]{
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };

    /**
     * Counts calendar-day boundaries rather than 24-hour spans, because both dates are cut to
     * midnight before subtracting. For example, 23:00 and 01:00 the next day give 1 here, where
     * daysBetween gives 0. A parse failure leaves the result at 0.
     */
    public static int daysBetweenCalendarDays(Date date1, Date date2) {
        long startTimeInMillis = date1.getTime();
        long endTimeInMillis = date2.getTime();
        long days = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // 获取日期的开始时间（00:00:00）
            Date startDate = format.parse(formatDate(date1));
            // 获取结束时间的当天的开始时间（00:00:00）
            Date endDate = format.parse(formatDate(date2));

            days = (endDate.getTime() - startDate.getTime()) / (86400000L);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return (int) days;
    }

}
