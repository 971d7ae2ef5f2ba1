/*
 * Counts whole days from a birthday to today.
 */
package com.talvaZa.biorhythms.util;

import java.util.Calendar;

/**
 * 计算从生日到今天经过的天数，月份从1开始
 */
public class GetUserLife {

	private static final long DAYMILLIS = 86400000;

	public long getUserLife(int year, int month, int day) {
		Calendar birthday = Calendar.getInstance();
		birthday.clear();
		birthday.set(year, month - 1, day);
		Calendar now = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		// Both calendars are cleared and set to a date only, so both are local midnight. Born on
		// the 1st and today the 31st of the same month gives 30; a future birthday gives a
		// negative count.
		today.clear();
		today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH));
		// Rounded, so that a daylight-saving hour does not drop a day.
		return Math.round((today.getTimeInMillis() - birthday.getTimeInMillis())
				/ (double) DAYMILLIS);
	}
}
