/*
 * Date helpers built on Calendar and SimpleDateFormat with Locale.US, so digits and separators
 * don't vary with the device language. The week helpers treat Sunday as the first day and format
 * days as MM/dd, while getDate, getTime and getTimeSecond format the current clock.
 */
package com.raltazo.iweight.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	// 获取周
	public static int getWeekNo() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.setTime(new Date());
		return c.get(Calendar.WEEK_OF_YEAR);
	}

	public static int getYear() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		return c.get(Calendar.YEAR);
	}

	private static Calendar getCalendarFormYear(int year) {
		Calendar c = Calendar.getInstance();
		// 设置从周日开始算起
		c.setFirstDayOfWeek(Calendar.SUNDAY);
		// 设置年份
		c.set(Calendar.YEAR, year);
		return c;
	}

	private static String getStartDayOfWeekNo(int year, int weekNo) {
		// Picks the numbered week of the given year and moves to its Sunday, returned as MM/dd;
		// getEndDayOfWeekNo does the same for Saturday.
		Calendar c = getCalendarFormYear(year);
		// 设置周数
		c.set(Calendar.WEEK_OF_YEAR, weekNo);
		// 设置周开始
		c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return formatDate(c);
	}

	private static String getEndDayOfWeekNo(int year, int weekNo) {
		Calendar c = getCalendarFormYear(year);
		// 设置周数
		c.set(Calendar.WEEK_OF_YEAR, weekNo);
		// 设置周结束
		c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		return formatDate(c);
	}

	private static String formatDate(Calendar c) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.US);
		return sdf.format(c.getTimeInMillis());
	}

	public static String getWeek(String date, int year, int weekNo) {
		Date mDate;
		try {
			// Parses date as yyyy/MM/dd and returns that week's Sunday and Saturday as
			// MM/dd-MM/dd; a date that fails to parse gives an empty string.
			Calendar c = Calendar.getInstance();
			c.setFirstDayOfWeek(Calendar.SUNDAY);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
			mDate = sdf.parse(date);
			c.setTime(mDate);

			sdf.applyPattern("MM/dd");
			// 设置周开始
			c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			// endDay holds the Sunday, which comes first in the result, and startDay the Saturday.
			String endDay = sdf.format(c.getTime());

			// 设置周结束
			c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			String startDay = sdf.format(c.getTime());

			return endDay + "-" + startDay;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getDate() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		return simpleDateFormat.format(System.currentTimeMillis());
	}
	
	public static String getTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
		return simpleDateFormat.format(System.currentTimeMillis());
	}

	public static String getTimeSecond() {
		// Returns only the seconds field, zero-padded to two digits.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss", Locale.US);
		return simpleDateFormat.format(System.currentTimeMillis());
	}
}
