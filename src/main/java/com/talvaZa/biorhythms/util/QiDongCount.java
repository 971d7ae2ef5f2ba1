/*
 * Start counter kept in private shared preferences; reading the count also advances it.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计启动次数：每次调用getQidongCount计一次启动，并返回累计次数
 */
public class QiDongCount {

	private static final String PREFERENCES_NAME = "qidong_count";
	private static final String COUNT = "count";
	private Context context;

	public QiDongCount(Context context) {
		this.context = context;
	}

	public int getQidongCount() {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		// The first call on a fresh install returns 1, and each later call returns one more, so
		// calling twice in one start counts two starts.
		int count = preferences.getInt(COUNT, 0) + 1;
		// commit writes synchronously, so the new count is stored before it is returned.
		preferences.edit().putInt(COUNT, count).commit();
		return count;
	}
}
