/*
 * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
 * becomes false.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断某个包名的软件是否已经安装
 */
public class CheckProgectIsInstalled {

	public static boolean isProgectInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
