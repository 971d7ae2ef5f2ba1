/*
 * Produces date labels and Date values for chart x-axes by stepping whole days of 86400000 ms,
 * either from now or from a start date. Every label goes through getDate, which formats with the
 * default-locale DateFormat date instance. Start dates are converted to and from milliseconds with
 * DateToString.
 */
package com.talvaZa.biorhythms.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateForChartXvaluesUtil {

	private static final String TAG = "Emotional";
	private static final long DAYMILLIS = 86400000;

	/**
	 * getDate reuses this single static calendar, setting its time on every call instead of
	 * creating a new one.
	 */
	private static GregorianCalendar calendar = new GregorianCalendar();

	/**
	 * 获取当前毫秒数
	 * 
	 * @return
	 */
	public static long getNow() {
		GregorianCalendar calendar = new GregorianCalendar();
		return calendar.getTimeInMillis();
	}

	/**
	 * 毫秒转日期
	 * 
	 * @param timeInMillis
	 * @return
	 */
	public static String getDate(long timeInMillis) {
		calendar.setTimeInMillis(timeInMillis);
		DateFormat dateFormat = DateFormat.getDateInstance();
		return dateFormat.format(calendar.getTime());
	}
	
	public static String getTodayData(){
		return getDate(getNow());
	}
	
	public static String getTomoData(){
		return getDate(getNow()+DAYMILLIS);
	}

	/**
	 * 从两天前开始，生成dayLength天的日期字符串
	 */
	public String[] dataStrings(int dayLength) {
		String[] dataStrings = new String[dayLength];
		// Indexes 0 and 1 are filled after the loop with two days ago and yesterday, so each index
		// i from 2 on is today plus i - 2; a dayLength of 5 gives days -2, -1, 0, +1 and +2.
		// dayLength must be at least 2, or the fixed assignments throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 2; i < dayLength; i++) {
			dataStrings[i] = getDate(getNow() + (i - 2) * DAYMILLIS);
		}
		dataStrings[0] = getDate(getNow() - 2 * DAYMILLIS);// 两天前
		dataStrings[1] = getDate(getNow() - 1 * DAYMILLIS);
		return dataStrings;
	}

	/**
	 * 从minDate开始，生成dayLength天的日期字符串
	 */
	public String[] dataStrings(Date minDate, Date maxDate, int dayLength) {
		String[] dataStrings = new String[dayLength];
		for (int i = 0; i < dayLength; i++) {
			dataStrings[i] = getDate(new DateToString().dateToLong(minDate)
					+ i * DAYMILLIS);
		}
		return dataStrings;
	}

	/**
	 * 从minDate开始，生成dayLength天的日期字符串
	 * 
	 * @param minDate
	 * @param dayLength
	 * @return
	 */
	public String[] dataStrings(Date minDate, int dayLength) {
		String[] dataStrings = new String[dayLength];
		for (int i = 0; i < dayLength; i++) {
			dataStrings[i] = getDate(new DateToString().dateToLong(minDate)
					+ i * DAYMILLIS);
		}
		return dataStrings;
	}

	/**
	 * 从minDate向后偏移count天开始，生成dayLength天的日期
	 * 
	 * @param minDate
	 * @param dayLength
	 * @param count
	 * @return
	 */
	public Date[] dates(Date minDate, int dayLength, int count) {
		Date[] dates = new Date[dayLength];
		for (int i = 0; i < dayLength; i++) {
			DateToString dateToString = new DateToString();
			// Element i is minDate shifted by count + i days; multiplying by the long DAYMILLIS
			// keeps the arithmetic in long.
			dates[i] = dateToString.getDateByMillisecond(dateToString
					.dateToLong(minDate) + i * DAYMILLIS + count * DAYMILLIS);
		}
		return dates;
	}

	public Date lastDate(Date minDate, int dayLength, int count) {
		// Equals the last element of dates with the same arguments: a dayLength of 7 and a count
		// of 3 end at minDate + 9 days, while firstDate gives minDate + 3.
		return new DateToString().getDateByMillisecond(
				new DateToString().dateToLong(minDate) + (dayLength - 1)
						* DAYMILLIS + count * DAYMILLIS);
	}

	public Date firstDate(Date minDate, int count) {
		return new DateToString().getDateByMillisecond(new DateToString()
				.dateToLong(minDate) + count * DAYMILLIS);
	}

}
