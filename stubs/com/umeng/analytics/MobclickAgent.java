/*
 * Stand-in for umeng analytics (no registry serves it; an analytics service is not rebuilt):
 * the app's page and event reports are accepted and dropped. Written from this app's calls only.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
	}
}
