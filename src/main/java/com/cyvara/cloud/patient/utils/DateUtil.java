/*
 * Turns millisecond timestamps and Dates into display strings, and decides when a message time
 * should be shown. Each of the three formatter pairs wraps a long in a Date. It then places that
 * Date against local midnight today, midnight yesterday and midnight seven days ago. For each
 * bucket it returns a clock time, a yesterday label, a weekday name from a string array resource,
 * or a month-day date. The pairs differ only in how much detail each bucket keeps. toRefresh keeps
 * the last refresh time in a static field that all callers share.
 */
package com.cyvara.cloud.patient.utils;

import android.annotation.SuppressLint;

import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Measured in milliseconds (2 * 60 * 1000 = 120000), because both needDisplayTime overloads
	 * compare it with differences of millisecond values.
	 */
	public static final int TIME_DIFF = 2 * 60 * 1000;// 时间差，目前为2分钟
	
	public static int getCurTimeStamp() {
		return (int) (System.currentTimeMillis() / 1000);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static Date getDate(Long s) {
		// Formatting the value and parsing the text back drops sub-second precision, so an input
		// 500 ms into a second yields a Date at the start of that second. On a parse failure the
		// stack trace is printed and null is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(s);
		Date date1 = null;
		try {
			date1 = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date1;
	}
	
	public static String getTime4TimeTitle(Date date) {
		// "MM-dd a hh:mm"
		SimpleDateFormat df = new SimpleDateFormat("MM-dd a hh:mm", Locale.CHINA);
		return df.format(date);
	}
	
	/**
	 * 获取日期描述
	 *
	 * @param timestamp 以毫秒为单位的时间戳
	 * @return
	 */
	public static String getTimeDiffDesc(long timestamp) {
		Date inputDate = new Date(timestamp);
		return getTimeDiffDesc(inputDate);
	}

	/**
	 * 获取日期描述
	 *
	 * @param inputDate
	 * @return
	 */
	public static String getTimeDiffDesc(Date inputDate) {

		if (null == inputDate) return null;

		Calendar currDateCal = Calendar.getInstance();
		Date currDate = new Date();
		currDateCal.setTime(currDate);

		Calendar inputDateCal = Calendar.getInstance();
		inputDateCal.setTime(inputDate);

		String[] weeks = MyApplication.getInstance().getResources().getStringArray(R.array.date_util_weeks_array);
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives
		// indices 0 to 6 into the weeks array.
		int dayOfWeekIdx = inputDateCal.get(Calendar.DAY_OF_WEEK) - 1;
		dayOfWeekIdx = dayOfWeekIdx < 0 ? 0 : dayOfWeekIdx;// 防止异常溢出

		// 侦测数据是否是今天
		// 现在时间
		Calendar curr = Calendar.getInstance();
		// 今天凌晨
		Calendar homedawn = Calendar.getInstance();
		// Midnight today copies the current year, month and day and zeroes hour, minute and
		// second. The yesterday and seven-days-ago midnights below start from the current Date and
		// use add, so Calendar handles month and year rollovers.
		homedawn.set(Calendar.YEAR, curr.get(Calendar.YEAR));
		homedawn.set(Calendar.MONTH, curr.get(Calendar.MONTH));
		homedawn.set(Calendar.DAY_OF_MONTH, curr.get(Calendar.DAY_OF_MONTH));
		homedawn.set(Calendar.HOUR_OF_DAY, 0);
		homedawn.set(Calendar.MINUTE, 0);
		homedawn.set(Calendar.SECOND, 0);
		// 昨天凌晨
		Calendar previousday = Calendar.getInstance();
		previousday.setTime(currDate);
		previousday.add(Calendar.DATE, -1);
		previousday.set(Calendar.HOUR_OF_DAY, 0);
		previousday.set(Calendar.MINUTE, 0);
		previousday.set(Calendar.SECOND, 0);
		// 一周内凌晨
		Calendar oneweekday = Calendar.getInstance();
		oneweekday.setTime(currDate);
		oneweekday.add(Calendar.DATE, -7);
		oneweekday.set(Calendar.HOUR_OF_DAY, 0);
		oneweekday.set(Calendar.MINUTE, 0);
		oneweekday.set(Calendar.SECOND, 0);

		int month = inputDateCal.get(Calendar.MONTH);
		int day = inputDateCal.get(Calendar.DAY_OF_MONTH);
		int hour = inputDateCal.get(Calendar.HOUR_OF_DAY);
		int minute = inputDateCal.get(Calendar.MINUTE);
		// Hours are not padded but minutes are, with spaces around the colon: 9:05 gives "9 : 05".
		String prefixZero = minute < 10 ? "0" : "";
		// after and before are strict, so an input exactly on a boundary instant matches neither
		// and falls through to the next branch. Inputs later than now also count as today.
		if (inputDateCal.after(homedawn)) {
			return hour + " : " + prefixZero + minute;
		} else if (inputDateCal.before(homedawn) && inputDateCal.after(previousday)) {
			return MyApplication.getInstance().getString(R.string.yesterday) + " " + hour + " : " + prefixZero + minute;
		} else if (inputDateCal.before(previousday) && inputDateCal.after(oneweekday)) {
			// Covers inputs from midnight seven days ago up to midnight yesterday; a Monday input
			// shows weeks[1] followed by the time.
			return weeks[dayOfWeekIdx] + " " + hour + " : " + prefixZero + minute;
		} else {
			// Calendar.MONTH is zero-based, hence the +1, and neither month nor day is padded:
			// month index 2, day 5 at 14:07 gives "3-5 14 : 07".
			return (month + 1) + "-" + day + " " + hour + " : " + prefixZero + minute;
		}
	}
	
	/**
	 * 获取日期描述
	 *
	 * @param inputTime 需要转换的时间，单位毫秒，是从1970年到现在的时间
	 * @return
	 */
	public static String getTimeDiffDescDisplay(long inputTime) {
		Date inputDate = new Date(inputTime);
		return getTimeDiffDescDisplay(inputDate);
	}

	/**
	 * 获取日期描述
	 *
	 * @param inputDate
	 * @return
	 */
	public static String getTimeDiffDescDisplay(Date inputDate) {

		if (null == inputDate)
			return null;

		Calendar currDateCal = Calendar.getInstance();
		Date currDate = new Date();
		currDateCal.setTime(currDate);

		Calendar inputDateCal = Calendar.getInstance();
		inputDateCal.setTime(inputDate);

		String[] weeks = MyApplication.getInstance().getResources().getStringArray(R.array.date_util_weeks_array);
		int dayOfWeekIdx = inputDateCal.get(Calendar.DAY_OF_WEEK) - 1;
		dayOfWeekIdx = dayOfWeekIdx < 0 ? 0 : dayOfWeekIdx;// 防止异常溢出

		// 侦测数据是否是今天
		// 现在时间
		Calendar curr = Calendar.getInstance();
		// 今天凌晨
		Calendar homedawn = Calendar.getInstance();
		homedawn.set(Calendar.YEAR, curr.get(Calendar.YEAR));
		homedawn.set(Calendar.MONTH, curr.get(Calendar.MONTH));
		homedawn.set(Calendar.DAY_OF_MONTH, curr.get(Calendar.DAY_OF_MONTH));
		homedawn.set(Calendar.HOUR_OF_DAY, 0);
		homedawn.set(Calendar.MINUTE, 0);
		homedawn.set(Calendar.SECOND, 0);
		// 昨天凌晨
		Calendar previousday = Calendar.getInstance();
		previousday.setTime(currDate);
		previousday.add(Calendar.DATE, -1);
		previousday.set(Calendar.HOUR_OF_DAY, 0);
		previousday.set(Calendar.MINUTE, 0);
		previousday.set(Calendar.SECOND, 0);
		// 一周内凌晨
		Calendar oneweekday = Calendar.getInstance();
		oneweekday.setTime(currDate);
		oneweekday.add(Calendar.DATE, -7);
		oneweekday.set(Calendar.HOUR_OF_DAY, 0);
		oneweekday.set(Calendar.MINUTE, 0);
		oneweekday.set(Calendar.SECOND, 0);

		int month = inputDateCal.get(Calendar.MONTH);
		int day = inputDateCal.get(Calendar.DAY_OF_MONTH);
		int hour = inputDateCal.get(Calendar.HOUR_OF_DAY);
		int minute = inputDateCal.get(Calendar.MINUTE);
		String prefixZero = minute < 10 ? "0" : "";
		// Uses the same buckets as getTimeDiffDesc, but only today keeps the clock time. Yesterday
		// returns the label plus one space, and older inputs return just the weekday name or the
		// unpadded month-day.
		if (inputDateCal.after(homedawn)) {
			return hour + " : " + prefixZero + minute;
		} else if ((inputDateCal.before(homedawn) && inputDateCal.after(previousday))) {
			return MyApplication.getInstance().getString(R.string.yesterday) + " ";
		} else if (inputDateCal.before(previousday) && inputDateCal.after(oneweekday)) {
			return weeks[dayOfWeekIdx];
		} else {
			return (month + 1) + "-" + day;
		}
	}
	
	/**
	 * 获取时间显示
	 *
	 * @param inputTime 输入的时间，单位毫秒
	 * @return
	 */
	public static String getTimeDisplay(long inputTime) {
		Date inputDate = new Date(inputTime);
		return getTimeDisplay(inputDate);
	}

	/**
	 * 获取时间显示
	 *
	 * @param inputDate
	 * @return
	 */
	public static String getTimeDisplay(Date inputDate) {

		if (null == inputDate) return null;

		Calendar currDateCal = Calendar.getInstance();
		Date currDate = new Date();
		currDateCal.setTime(currDate);

		Calendar inputDateCal = Calendar.getInstance();
		inputDateCal.setTime(inputDate);

		String[] weeks = MyApplication.getInstance().getResources().getStringArray(R.array.date_util_weeks_array);
		int dayOfWeekIdx = inputDateCal.get(Calendar.DAY_OF_WEEK) - 1;
		dayOfWeekIdx = dayOfWeekIdx < 0 ? 0 : dayOfWeekIdx;// 防止异常溢出

		// 时间差（单位：毫秒）
		long timeDiffMillisec = currDate.getTime() - inputDate.getTime();

		// 侦测数据是否是今天
		// 现在时间
		Calendar curr = Calendar.getInstance();
		// 今天凌晨
		Calendar homedawn = Calendar.getInstance();
		homedawn.set(Calendar.YEAR, curr.get(Calendar.YEAR));
		homedawn.set(Calendar.MONTH, curr.get(Calendar.MONTH));
		homedawn.set(Calendar.DAY_OF_MONTH, curr.get(Calendar.DAY_OF_MONTH));
		homedawn.set(Calendar.HOUR_OF_DAY, 0);
		homedawn.set(Calendar.MINUTE, 0);
		homedawn.set(Calendar.SECOND, 0);
		// 昨天凌晨
		Calendar previousday = Calendar.getInstance();
		previousday.setTime(currDate);
		previousday.add(Calendar.DATE, -1);
		previousday.set(Calendar.HOUR_OF_DAY, 0);
		previousday.set(Calendar.MINUTE, 0);
		previousday.set(Calendar.SECOND, 0);
		// 一周内凌晨
		Calendar oneweekday = Calendar.getInstance();
		oneweekday.setTime(currDate);
		oneweekday.add(Calendar.DATE, -7);
		oneweekday.set(Calendar.HOUR_OF_DAY, 0);
		oneweekday.set(Calendar.MINUTE, 0);
		oneweekday.set(Calendar.SECOND, 0);

		int year = inputDateCal.get(Calendar.YEAR);
		int month = inputDateCal.get(Calendar.MONTH);
		int day = inputDateCal.get(Calendar.DAY_OF_MONTH);

		if (inputDateCal.after(homedawn)) {
			// Integer division truncates: 150000 ms gives 2 plus the minutes-ago text, 59 min 59 s
			// still gives 59, and 7500000 ms gives 2 plus the hours-ago text.
			if (timeDiffMillisec >= 60 * 1000L) {// 判断时间是否为1分钟以内，若是为“刚刚”的描述
				if (timeDiffMillisec < 60 * 60 * 1000L) {
					return timeDiffMillisec / 60L / 1000L + MyApplication.getInstance().getString(R.string.util_minutes_ago);
				} else {
					return timeDiffMillisec / 3600L / 1000L + MyApplication.getInstance().getString(R.string.util_hours_ago);
				}
			} else {
				return MyApplication.getInstance().getString(R.string.just);
			}
		} else if (inputDateCal.before(homedawn) && inputDateCal.after(previousday)) {
			return MyApplication.getInstance().getString(R.string.yesterday);
		} else if (inputDateCal.before(previousday) && inputDateCal.after(oneweekday)) {
			return weeks[dayOfWeekIdx];
		} else {
			// This fallback adds the year and pads month and day to two digits, so month index 2
			// and day 5 give the year followed by -03-05.
			return year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", day);
		}

	}
	
	/**
	 * 判断是否需要显示信息的时间
	 *
	 * @param msgTimestamp 信息时间戳
	 * @param curTimestamp 现在的时间戳
	 * @return 若需要显示信息的时间，则返回true；否则，返回false
	 */
	public static boolean needDisplayTime(long msgTimestamp, long curTimestamp) {
		// Zero on either side means a timestamp is missing, and the time is then shown.
		if (msgTimestamp == 0 || curTimestamp == 0)
			return true;

		// The absolute difference makes argument order irrelevant here. The Date overload uses the
		// signed difference, so there a message dated after curDateTime gives false.
		return Math.abs(curTimestamp - msgTimestamp) >= TIME_DIFF;
	}

	/**
	 * 判断是否需要显示信息的时间
	 *
	 * @param msgDateTime 信息时间戳
	 * @param curDateTime 现在时间戳
	 * @return 若需要显示信息的时间，则返回true；否则，返回false
	 */
	public static boolean needDisplayTime(Date msgDateTime, Date curDateTime) {
		if (msgDateTime == null || curDateTime == null)
			return true;

		return curDateTime.getTime() - msgDateTime.getTime() >= TIME_DIFF;
	}
	
	// 限制刷新间隔时间（最少间隔为1小时）
	public static Date preRefreshDateTime;
	/**
	 * preRefreshDateTime is updated only on calls that return true. Calls less than 3600000 ms
	 * after the last refresh return false. The first call always returns true.
	 */
	public static boolean toRefresh() {
		Date curRefreshDateTime = new Date();
		if (preRefreshDateTime == null) {
			preRefreshDateTime = curRefreshDateTime;
			return true;
		}
		long interval = curRefreshDateTime.getTime()
				- preRefreshDateTime.getTime();
		
		if (interval < 60 * 60 * 1000)
			return false;
		preRefreshDateTime = curRefreshDateTime;
		return true;
	}
}
