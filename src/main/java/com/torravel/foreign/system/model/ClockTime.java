/*
 * Holds one clock slot's stored text, hour, minute and on/off flag. Its string helpers convert
 * between hour/minute values and "HH:mm" style text. parseTime and normalizeAmPm parse text and
 * pass the numbers to formatTime or formatTwelveHour.
 */
package com.torravel.foreign.system.model;

public class ClockTime {
    public String text;
    public int hour;
    public int minute;
    public boolean enabled;

    /**
     * Pads each part below 10 with a leading zero. For example, hour 7 and minute 5 give "07:05".
     */
    public String formatHourMinute() {
        String hourText = "";
        if (hour > 9) hourText = "" + hour;
        else hourText = "0" + hour;

        String minuteText = "";
        if (minute > 9) minuteText = "" + minute;
        else minuteText = "0" + minute;

        return hourText + ":" + minuteText;
    }

    public String formatDisplay() {
        return formatTime(hour, minute);
    }

    /**
     * Expects text such as "14:05". A string without a colon, or with non-numeric parts, makes the
     * index or parseInt throw.
     */
    public String parseTime(String timeString) {
        String[] hourMinute = timeString.split(":");

        int hour = Integer.parseInt(hourMinute[0]);
        int minute = Integer.parseInt(hourMinute[1]);

        return formatTime(hour, minute);
    }

    /**
     * Hours 13 to 21 drop by 12 and get a leading zero (14, 5 gives "02:05"). Hours 22 and up drop
     * by 12 without one (22, 30 gives "10:30"). Hours 10 to 12 stay as they are, and hours below
     * 10 are zero-padded (9, 0 gives "09:00").
     */
    public String formatTime(int hour, int minute) {
        String timeString;
        if (hour > 9 && hour < 13) {
            timeString = hour + ":" + (minute > 9 ? minute : "0" + minute);
        } else if (hour >= 13 && hour < 22) {
            timeString = "0" + (hour - 12) + ":" + (minute > 9 ? minute : "0" + minute);
        } else if (hour >= 22) {
            timeString = (hour - 12) + ":" + ((minute > 9 ? minute : "0" + minute));
        } else {
            timeString = (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute);
        }
        return timeString;
    }

    /**
     * Text without AM or PM is returned unchanged. Otherwise the last two characters are cut, so
     * the marker must end the string. For example, "07:30 PM" trims to "07:30" and becomes
     * "19:30".
     */
    public String normalizeAmPm(String time) {
        String timeString = time;
        if (timeString.contains("PM") || timeString.contains("AM")) {

            boolean isPm = timeString.contains("PM");

            timeString = timeString.substring(0, timeString.length() - 2).trim();
            String[] hourMinute = timeString.split(":");

            int hour = Integer.parseInt(hourMinute[0]);
            int minute = Integer.parseInt(hourMinute[1]);

            timeString = formatTwelveHour(hour, minute, isPm);
        }
        return timeString;
    }


    /**
     * hour % 12 turns 12 into 0, so 12 PM gives "12:00" and 12 AM gives "00:00". PM hours are
     * never padded because they are always at least 12.
     */
    public String formatTwelveHour(int hour, int minute, boolean amPm) {
        String timeString;
        hour = hour % 12;
        if (amPm) {
            timeString = hour + 12 + ":" + (minute > 9 ? minute : "0" + minute);
        } else {
            timeString = (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute);
        }
        return timeString;
    }


}
