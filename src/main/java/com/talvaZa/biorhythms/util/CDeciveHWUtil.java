/*
 * Reads the display height in pixels from the context's resources.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;

/**
 * 设备屏幕尺寸
 */
public class CDeciveHWUtil {

	/** 屏幕高度（像素） */
	public static int getDeviceH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
