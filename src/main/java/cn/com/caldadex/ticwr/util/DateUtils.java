/*
 * Converts between the app's compact day strings, Date values and the calendar widget's day
 * objects, and formats dates for display. Every conversion uses shared static SimpleDateFormat
 * instances with the default locale. parseDay feeds toSchemeDay and toDay, which copy the year,
 * month and day into the widget's Calendar.
 */
package cn.com.caldadex.ticwr.util;

import cn.com.caldadex.ticwr.model.AttendanceDay;
import cn.com.caldadex.ticwr.model.PassDayUserCount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
    private static final SimpleDateFormat chineseMonthFormat = new SimpleDateFormat("yyyy年M月", Locale.getDefault());

    private static final SimpleDateFormat isoDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat shortDayFormat = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());

    /**
     * Expects "yyyyMMdd" text; on a parse failure it prints the stack trace and returns null.
     */
    public static Date parseDay(String date) {
        Date result = null;
        try {
            result = dayFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any exception during formatting, such as a null date, yields an empty string instead.
     */
    public static String formatDay(Date date) {
        String result = "";
        try {
            result = dayFormat.format(date);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Copies the parsed date into a widget day and stores that day's user count as its scheme.
     */
    public static com.haibin.calendarview.Calendar toSchemeDay(PassDayUserCount day) {
        Date date = parseDay(day.getPassDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        com.haibin.calendarview.Calendar calendarDay = new com.haibin.calendarview.Calendar();
        calendarDay.setYear(calendar.get(Calendar.YEAR));
        // java.util.Calendar numbers months from 0, while the widget's month is set as 1-12, hence
        // the +1.
        calendarDay.setMonth(calendar.get(Calendar.MONTH) + 1);
        calendarDay.setDay(calendar.get(Calendar.DATE));
        calendarDay.setScheme(day.getUserNum());
        return calendarDay;
    }

    public static com.haibin.calendarview.Calendar toDay(AttendanceDay day) {
        Date date = parseDay(day.getDay());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        com.haibin.calendarview.Calendar calendarDay = new com.haibin.calendarview.Calendar();
        calendarDay.setYear(calendar.get(Calendar.YEAR));
        calendarDay.setMonth(calendar.get(Calendar.MONTH) + 1);
        calendarDay.setDay(calendar.get(Calendar.DATE));
        return calendarDay;
    }

    public static String formatMonth(Date date) {
        return monthFormat.format(date);
    }

    /**
     * Builds the same six-digit shape as formatMonth, but from the widget's fields. Months below
     * 10 get a leading zero, so month 3 becomes "03" while month 11 stays "11".
     */
    public static String formatYearMonth(com.haibin.calendarview.Calendar day) {
        return day.getYear() + (day.getMonth() > 9 ? "" : "0") + day.getMonth();
    }

    /**
     * The month is not zero-padded and sits between the year followed by 年 and the trailing 月.
     */
    public static String formatChineseMonth(Date date) {
        return chineseMonthFormat.format(date);
    }

    public static String formatIsoDay(Date date) {
        return isoDayFormat.format(date);
    }

    public static String formatShortDay(Date date) {
        return shortDayFormat.format(date);
    }
}
