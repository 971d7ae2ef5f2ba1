/*
 * Process-wide list of open Activities. Each one is added when it opens and removed when it
 * closes, and exit finishes them all at once.
 */
package com.talvaZa.biorhythms.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理应用所有打开的Activity，用于一次退出全部
 */
public class SysApplication {

	private static SysApplication instance;
	private List<Activity> activities = new LinkedList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	/**
	 * No duplicate check: an Activity added twice stays in the list after one remove, which
	 * deletes only the first occurrence.
	 */
	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	public synchronized void exit() {
		// finish only requests closing, in the order the Activities were added; the list is then
		// emptied, so a later exit does nothing until new ones are added.
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
