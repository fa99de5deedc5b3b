/*
 * Computes when an alarm set for a clock time HH:mm next rings, as epoch milliseconds, and how
 * long is left until then as localized text. The main getAlarmYmdhmMillis reads the current date
 * and time and compares the alarm's minutes-of-day with the current minutes-of-day. It then picks
 * today or a later day by repeat type and parses that date plus HH:mm back into a timestamp. The
 * other two overloads supply the missing string or millisecond form through getHmMillisByHmStr and
 * getHmStrByHmMillis, and getYmdhmDeltaStr builds on the String overload.
 */
package com.cyvara.cloud.patient.utils;

import android.content.Context;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 闹钟时间转换工具类
 * 闹钟提醒时间规则如下：
 * 周期为0或1（每天）：今天未过提醒时间，则提醒时间为今天的响铃时间，否则为明天的响铃时间
 * 周期为2（周一至周五）：今天是周一~周五且未过提醒时间，则为今天的响铃时间，否则为下一个周一~周五的响铃时间
 * 周期为3（周末）：今天是周六或周日且未过提醒时间，则为今天的响铃时间，否则为下一个周六或周日的响铃时间
 */
public class AlarmTimeUtil {

    /**
     * 获取提醒时间戳(通过当前时间戳和当前提醒时间计算)
     *
     * @param currTimeMillis 当前闹钟响铃时间HH:mm距离00:00的毫秒数
     * @param currHmStr      当前闹钟响铃时间HH:mm
     * @param repeatType     当前闹钟提醒重复周期
     * @return 下次响铃的时间戳，出错时为0
     */
    public static long getAlarmYmdhmMillis(long currTimeMillis, String currHmStr, int repeatType) {
        // Stays 0 when anything throws, including an unmatched repeatType: timeStr then stays
        // empty and parse throws.
        long millis = 0;
        Calendar calendar = new GregorianCalendar();

        try {
            calendar.setTimeInMillis(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // Splits the formatted current time into its date part and its HH:mm part; seconds are
            // dropped, so the current side of each comparison is whole minutes.
            String[] dateTime = dateFormat.format(calendar.getTime()).split(" ");
            String ymdStr = dateTime[0];
            long currHmMillis = getHmMillisByHmStr(dateTime[1]);  // 当前时分的毫秒数
            String timeStr = "";
            int dayOfWeek;

            switch (repeatType) {
                case AlarmRemindEntity.AlarmType.ONLY_ONCE:
                case AlarmRemindEntity.AlarmType.EVERYDAY:  //每天，未过提醒时间则提醒时间为今天的响铃时间，否则为明天的响铃时间
                    // The test is strictly greater, so an alarm at the current minute counts as
                    // passed and moves to the next eligible day. Example: at 08:30 (30,600,000 ms)
                    // an alarm at 09:00 (32,400,000 ms) rings today, while an alarm at 08:30 rings
                    // tomorrow.
                    if (currTimeMillis - currHmMillis > 0) {  //今天没过提醒时间，提醒时间为今天
                        timeStr = ymdStr + " " + currHmStr;
                    } else {  //今天过提醒时间了，提醒时间为明天
                        calendar.add(Calendar.DAY_OF_MONTH, 1);  //获取明天的时间(加一天)
                        // substring(0, 11) keeps the "yyyy-MM-dd " prefix including the space, so
                        // appending HH:mm gives text in the same pattern the formatter parses;
                        // Calendar.add rolls over month and year ends.
                        timeStr = dateFormat.format(calendar.getTime()).substring(0, 11) + currHmStr;
                    }
                    break;
                case AlarmRemindEntity.AlarmType.WEEKDAY:  //周一至周五
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this yields 0 for
                    // Sunday through 6 for Saturday.
                    dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;  // 当前是周几(0 ~ 6，0为周日)
                    switch (dayOfWeek) {
                        case 0:  //周日，提醒时间为明天（周一）
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            timeStr = dateFormat.format(calendar.getTime()).substring(0, 11) + currHmStr;
                            break;
                        case 1:  //周一~周四
                        case 2:
                        case 3:
                        case 4:
                            if (currTimeMillis - currHmMillis > 0) {  //今天没过提醒时间
                                timeStr = ymdStr + " " + currHmStr;
                            } else {  //今天过提醒时间了，转为明天
                                calendar.add(Calendar.DAY_OF_MONTH, 1);
                                timeStr = dateFormat.format(calendar.getTime()).substring(0, 11) + currHmStr;
                            }
                            break;
                        case 5:  //周五
                            if (currTimeMillis - currHmMillis > 0) {  //今天周五没过提醒时间
                                timeStr = ymdStr + " " + currHmStr;
                            } else {  //今天周五过提醒时间了，转为下周一
                                // Friday plus 3 days is Monday.
                                calendar.add(Calendar.DAY_OF_MONTH, 3);  //周五 + 3 天
                                timeStr = dateFormat.format(calendar.getTime()).substring(0, 11) + currHmStr;
                            }
                            break;
                        case 6:  //周六，转为下周一
                            // Saturday plus 2 days is Monday; neither Saturday nor Sunday checks
                            // the time, because a weekday alarm cannot ring on either.
                            calendar.add(Calendar.DAY_OF_MONTH, 2);  //周六 + 2 天
                            timeStr = dateFormat.format(calendar.getTime()).substring(0, 11) + currHmStr;
                            break;
                    }
                    break;
                case AlarmRemindEntity.AlarmType.WEEKEND:  //周末
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;  // 当前是周几(0 ~ 6，0为周日)
                    switch (dayOfWeek) {
                        case 0:  //周日
                            if (currTimeMillis - currHmMillis > 0) {  //今天周日没过提醒时间，提醒时间为今天
                                timeStr = ymdStr + " " + currHmStr;
                            } else {  //今天周日过提醒时间了，提醒时间为下周六
                                calendar.add(Calendar.DAY_OF_MONTH, 6);
                                timeStr = dateFormat.format(calendar.getTime()).substring(0, 11) + currHmStr;
                            }
                            break;
                        // Weekdays jump to this week's Saturday by adding 6 minus the day index;
                        // for example Wednesday (3) plus 3 days.
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            //转为本周六
                            calendar.add(Calendar.DAY_OF_MONTH, 6 - dayOfWeek);
                            timeStr = dateFormat.format(calendar.getTime()).substring(0, 11) + currHmStr;
                            break;
                        case 6:  //周六
                            if (currTimeMillis - currHmMillis > 0) {  //今天周六没过提醒时间，提醒时间为今天
                                timeStr = ymdStr + " " + currHmStr;
                            } else {  //今天周六过提醒时间了，提醒时间为明天（周日）
                                calendar.add(Calendar.DAY_OF_MONTH, 1);
                                timeStr = dateFormat.format(calendar.getTime()).substring(0, 11) + currHmStr;
                            }
                            break;
                    }
                    break;
            }

            millis = dateFormat.parse(timeStr).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return millis;
    }

    public static long getAlarmYmdhmMillis(long currTimeMillis, int repeatType) {
        // Builds the HH:mm text from the minutes-of-day value; the comparison still uses
        // currTimeMillis as given.
        return getAlarmYmdhmMillis(currTimeMillis, getHmStrByHmMillis(currTimeMillis), repeatType);
    }

    public static long getAlarmYmdhmMillis(String currHmStr, int repeatType) {
        return getAlarmYmdhmMillis(getHmMillisByHmStr(currHmStr), currHmStr, repeatType);
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间HH:mm，出错时为null
     */
    public static String getCurrHmStr() {
        String currHm = null;

        try {
            SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date currDate = new Date(System.currentTimeMillis());
            currHm = time.format(currDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currHm;
    }

    /**
     * 通过时间获取距离00:00的毫秒数
     *
     * @param hmStr 时间HH:mm
     */
    public static long getHmMillisByHmStr(String hmStr) {
        // Expects text with a colon between hours and minutes; "08:30" gives 8 × 3,600,000 + 30 ×
        // 60,000 = 30,600,000, computed in int, which holds any time up to 23:59.
        String hm[] = hmStr.split(":");

        return Integer.parseInt(hm[0]) * 60 * 60 * 1000 + Integer.parseInt(hm[1]) * 60 * 1000;
    }

    /**
     * 根据毫秒数获取相对于00：00的hm
     * @param hmMillis 距离00:00的毫秒数
     */
    public static String getHmStrByHmMillis(long hmMillis){
        // Reverse of getHmMillisByHmStr: 30,600,000 gives h = 8 and m = 1,800,000 / 60,000 = 30,
        // formatted "08:30".
        int h = (int) (hmMillis / 1000 / 60 / 60);
        int m = (int) ((hmMillis - h * 60 * 60 * 1000) / 1000 / 60);
        return String.format(Locale.getDefault(), "%02d", h) + ":" + String.format(Locale.getDefault(), "%02d", m);
    }

    /**
     * 获取本警钟距离下次响铃还有多长时间
     * @param hmStr  当前提醒时间
     * @param repeatType 当前提醒的周期
     */
    public static String getYmdhmDeltaStr(Context context, String hmStr, int repeatType){
        // The difference is split into whole days, hours and minutes, each truncated; for example
        // 93,900,000 ms is 1 day, 2 hours and 5 minutes. Only nonzero parts are formatted. The
        // closing phrase is the about-to-ring text when all three are zero and the ring-in text
        // otherwise.
        long mills = getAlarmYmdhmMillis(hmStr, repeatType);
        long millsDelta = mills - System.currentTimeMillis();
        int day = (int) (millsDelta / (1000 * 60 * 60 * 24));
        int hour = (int) ((millsDelta - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
        int minute = (int) ((millsDelta - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60));
        return (day != 0? String.format(context.getString(R.string.day_format), day) : "")
                + (hour != 0? String.format(context.getString(R.string.hour_format), hour) : "")
                + (minute != 0? String.format(context.getString(R.string.minute_format), minute) : "")
                + (day == 0 && hour == 0 && minute == 0? context.getString(R.string.the_bell_is_about_to_ring) : context.getString(R.string.ring_the_bell_in));
    }
}
