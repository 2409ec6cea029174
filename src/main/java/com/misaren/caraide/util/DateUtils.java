/*
 * Formats the current time and reads date-time texts in two fixed patterns with Locale.CHINA. A
 * new SimpleDateFormat is made on each call, because that class keeps state while it formats or
 * parses. isToday, getMinuteDiff and toRelativeTime all expect texts that begin with the day part.
 */
package com.misaren.caraide.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts as the app and its server write them: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getTodayDate() {
        return format(DAY, new Date());
    }

    public static String getCurrentDateTime() {
        return format(DATE_TIME, new Date());
    }

    /** Time of a car's last update, as the car list shows it. */
    public static String getUpdateTime() {
        return getCurrentDateTime();
    }

    /** "MM-dd" of today. */
    public static String getMonthDay() {
        return format("MM-dd", new Date());
    }

    public static boolean isToday(String day) {
        // A prefix test, so a bare day and a full date-time of today both match.
        return day != null && day.startsWith(getTodayDate());
    }

    /** Minutes from one date-time text to another; 0 when either can't be read. */
    public static long getMinuteDiff(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.CHINA);
            // Integer division truncates toward zero: times 119 seconds apart give 1, and a "to"
            // earlier than "from" gives a negative count.
            return (format.parse(to).getTime() - format.parse(from).getTime()) / 60000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** "2017-04-14 10:20:30" becomes "2017-04-14 10:20"; other texts stay as they are. */
    public static String trimSeconds(String dateTime) {
        if (dateTime != null && dateTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
            return dateTime.substring(0, 16);
        }
        return dateTime;
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前", else the date. */
    public static String toRelativeTime(String dateTime) {
        try {
            // An ISO-style "T" between date and time becomes a space first, so both forms parse. A
            // null text ends in the catch and comes back as null.
            Date date = new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(dateTime.replace('T', ' '));
            long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 60 * 24) {
                return minutes / 60 + "小时前";
            } else if (minutes < 60 * 24 * 30) {
                // For example, 90 minutes ago gives 1 hour, and 2 days 5 hours ago gives 2 days.
                // From 30 days on, the plain day is shown instead.
                return minutes / (60 * 24) + "天前";
            }
            return format(DAY, date);
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
    }
}
