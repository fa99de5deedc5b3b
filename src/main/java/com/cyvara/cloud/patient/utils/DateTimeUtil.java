package com.cyvara.cloud.patient.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date strings by pattern. A string that does not parse gives 0 from getMillisecondsByFormat and
 * compareDateSize, and null from the string methods.
 */
public class DateTimeUtil {
    public static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String getStringByFormat(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Re-formats a "yyyy-MM-dd HH:mm:ss" string; text after the seconds is ignored.
     */
    public static String getStringByFormat(String dateTime, String format) {
        Date date = parse(dateTime, YMDHMS);
        return date == null ? null : getStringByFormat(date.getTime(), format);
    }

    public static long getMillisecondsByFormat(String dateTime, String format) {
        Date date = parse(dateTime, format);
        return date == null ? 0 : date.getTime();
    }

    public static String getCurrentDate(String format) {
        return getStringByFormat(System.currentTimeMillis(), format);
    }

    /**
     * -1 when date1 is earlier than date2, 1 when later, 0 when equal.
     */
    public static int compareDateSize(String date1, String date2, String format) {
        Date d1 = parse(date1, format);
        Date d2 = parse(date2, format);
        if (d1 == null || d2 == null) {
            return 0;
        }
        return Integer.signum(d1.compareTo(d2));
    }

    /**
     * date moved by offset units of the Calendar field, in the same pattern.
     */
    public static String getStringByOffset(String date, String format, int calendarField, int offset) {
        Date parsed = parse(date, format);
        if (parsed == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(calendarField, offset);
        return getStringByFormat(calendar.getTimeInMillis(), format);
    }

    /**
     * Every day from startDay to endDay, both included, in outFormat; oldest first when ascending.
     */
    public static List<String> getYearMonthDayList(String endDay, String endFormat, String startDay,
                                                   String startFormat, String outFormat, boolean ascending) {
        List<String> days = new ArrayList<>();
        Date start = parse(startDay, startFormat);
        Date end = parse(endDay, endFormat);
        if (start == null || end == null) {
            return days;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        String last = getStringByFormat(end.getTime(), "yyyyMMdd");
        while (getStringByFormat(calendar.getTimeInMillis(), "yyyyMMdd").compareTo(last) <= 0) {
            days.add(getStringByFormat(calendar.getTimeInMillis(), outFormat));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (!ascending) {
            Collections.reverse(days);
        }
        return days;
    }

    private static Date parse(String dateTime, String format) {
        if (dateTime == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }
}
