/*
 * Singleton that caches SIM and device identifiers. Callers get the instance, call
 * setCTelephoneInfo, and only then read the getters; before that they return null or false.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 读取一张或两张SIM卡的IMEI、运营商代码和状态；setCTelephoneInfo之后各get方法才有值
 */
public class CTelephoneInfo {

	private static CTelephoneInfo instance;
	private Context context;
	private String imeiSIM1;
	private String imeiSIM2;
	private String iNumeric1;
	private String iNumeric2;
	private boolean isSIM1Ready;
	private boolean isSIM2Ready;

	private CTelephoneInfo(Context context) {
		// The application context is kept when there is one, so the long-lived singleton does not
		// hold an Activity. Only the first getInstance call's context is used.
		this.context = context.getApplicationContext() == null ? context
				: context.getApplicationContext();
	}

	public static synchronized CTelephoneInfo getInstance(Context context) {
		if (instance == null) {
			instance = new CTelephoneInfo(context);
		}
		return instance;
	}

	public void setCTelephoneInfo() {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Dual only on API 23 and later with more than one phone slot; otherwise all slot-2 fields
		// stay null or false.
		boolean dual = Build.VERSION.SDK_INT >= 23 && manager.getPhoneCount() > 1;
		imeiSIM1 = readImei(manager, 0);
		imeiSIM2 = dual ? readImei(manager, 1) : null;
		iNumeric1 = manager.getSimOperator();
		// Slot 2's operator code is a copy of slot 1's, since only getSimOperator() with no slot
		// argument is read.
		iNumeric2 = dual ? iNumeric1 : null;
		isSIM1Ready = manager.getSimState() == TelephonyManager.SIM_STATE_READY;
		// Slot 2's state also needs API 26, so a dual device below it always reports slot 2 as not
		// ready.
		isSIM2Ready = dual && Build.VERSION.SDK_INT >= 26
				&& manager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
	}

	private String readImei(TelephonyManager manager, int slot) {
		try {
			return Build.VERSION.SDK_INT >= 23 ? manager.getDeviceId(slot) : manager.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public String getImeiSIM1() {
		return imeiSIM1;
	}

	public String getImeiSIM2() {
		return imeiSIM2;
	}

	public String getINumeric1() {
		return iNumeric1;
	}

	public String getINumeric2() {
		return iNumeric2;
	}

	public boolean isSIM1Ready() {
		return isSIM1Ready;
	}

	public boolean isSIM2Ready() {
		return isSIM2Ready;
	}

	/**
	 * Based on slot 2's identifier alone, so a dual device that denies the permission reports
	 * false.
	 */
	public boolean isDualSim() {
		return imeiSIM2 != null;
	}
}
