/*
 * Converts between Date, Calendar, milliseconds and dash-separated date strings.
 */
package com.talvaZa.biorhythms.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、毫秒、日历与"yyyy-M-d"形式的字符串之间的转换，月份从1开始
 */
public class DateToString {

	public Date strToDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear zeroes the time fields, so the result is local midnight. Month 3 is stored as 2,
		// March; a lenient calendar rolls day 32 into the next month.
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}

	public static Calendar dateToCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	public Date getDateByMillisecond(long millisecond) {
		return new Date(millisecond);
	}

	public long dateToLong(Date date) {
		return date.getTime();
	}

	public String dateToStr(Date date) {
		// Pads month and day, giving "1990-03-07", which stringToDateGroup still reads because
		// parseInt("03") is 3.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
	}

	/**
	 * "1990-3-7" gives {1990, 3, 7}.
	 */
	public int[] stringToDateGroup(String date) {
		// Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
		// throws NumberFormatException.
		String[] parts = date.trim().split("-");
		return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
				Integer.parseInt(parts[2]) };
	}
}
