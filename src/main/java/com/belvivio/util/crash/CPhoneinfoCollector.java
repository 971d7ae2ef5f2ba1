/*
 * Reads device and carrier details: the formatted current time, build model, manufacturer and OS
 * release, screen size, the device IMEI, and numeric operator codes and names. Each String getter
 * starts from "unknow" and keeps it when the platform call throws, because sendException does
 * nothing. The int carrier getters return 1, 2 or 3 for known operator codes, 999 otherwise, and
 * swallow errors. getServerMobile and getMobileMac first ask CTelephoneInfo whether the phone is
 * dual-SIM. Single-SIM phones then fall back to getSIMProvidersName or getIMEI, while dual-SIM
 * phones pick a slot by readiness.
 */
package com.belvivio.util.crash;

import com.talvaZa.biorhythms.util.CTelephoneInfo;
import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 收集手机信息 1.手机型号 2.手机的IMEI 3.手机的生产厂商 4.手机的平台版本
 */
class CPhoneinfoCollector {
	/**
	 * Source of system services for every method except getSIMProvidersName, getSIMServerName and
	 * getMobileMac, which use the Context passed to them. The screen-size getters use it outside
	 * any try, so a null Context makes them throw.
	 */
	private Context context;

	public CPhoneinfoCollector(Context context) {
		this.context = context;
	}

	/**
	 * 获取当前时间
	 */
	@SuppressLint("SimpleDateFormat")
	public String getNow() {
		String dateString = "";
		Date date = new Date(System.currentTimeMillis());
		// A new formatter is built on each call, so no formatter state is shared between calls.
		// The text uses the default time zone and has 19 characters: year-month-day, a space, then
		// 24-hour hours:minutes:seconds.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		dateString = simpleDateFormat.format(date);
		return dateString;

	}

	/**
	 * 获取手机型号
	 */
	public String getMobileType() {
		String phoneModel = "unknow";
		try {
			phoneModel = android.os.Build.MODEL;
		} catch (Exception e) {
			sendException(phoneModel, e);
		}
		return phoneModel;
	}

	/**
	 * 获取手机IMEI
	 */
	public String getIMEI() {
		String strDeviceId = "unknow";
		try {
			TelephonyManager tm = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// If the service lookup or getDeviceId throws, "unknow" is returned because the error
			// is discarded. A null id from the platform is returned unchanged.
			strDeviceId = tm.getDeviceId();
		} catch (Exception e) {
			sendException(strDeviceId, e);
		}
		return strDeviceId;
	}

	/**
	 * 获取手机生产厂商
	 */
	public String getPhoneProducer() {
		String strPhoneProducer = "unknow";
		try {
			strPhoneProducer = android.os.Build.MANUFACTURER;
		} catch (Exception e) {
			sendException(strPhoneProducer, e);
		}
		return strPhoneProducer;
	}

	/**
	 * 获取手机平台版本
	 */
	public String getMobilSystemVersion() {
		String phonePlatForm = "unknow";
		try {
			phonePlatForm = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			sendException(phonePlatForm, e);
		}
		return phonePlatForm;
	}

	/**
	 * 获取手机高
	 */
	public int getDeviceHeight() {
		// Unlike the String getters, this has no try, so a missing window service or display sends
		// the exception to the caller.
		WindowManager windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels; // 屏幕高度（像素）
	}

	/**
	 * 获取手机宽
	 */
	public int getDeviceWidth() {
		// Same lookup as getDeviceHeight, returning widthPixels instead; exceptions also escape to
		// the caller.
		WindowManager windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels; // 屏幕宽度（像素）
	}

	/**
	 * 获取手机服务商
	 */
	public String getNetworkOperatorNum() {
		String strNetworkOperatorNum = "unknow";
		try {
			TelephonyManager tm = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Returns the numeric code of the network the phone is registered on. An empty string
			// from the platform is returned as is; only a thrown exception gives "unknow".
			strNetworkOperatorNum = tm.getNetworkOperator();
		} catch (Exception e) {
			sendException(strNetworkOperatorNum, e);
		}
		return strNetworkOperatorNum;
	}

	/**
	 * 获取移动网络运营商名称 如中国移动、如中国联通、中国电信
	 */
	public int getSIMProvidersName(Context c) {
		int providersName = 0;
		try {
			// Because 999 is assigned before anything in the try can throw, the initial 0 is never
			// returned; any failure yields 999.
			providersName = 999;
			TelephonyManager telephonyManager = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getSimOperator();
			// Replacing an absent or empty operator with "999" makes it match no prefix below, so
			// it ends as 999.
			if (operator == null || operator.equals("")) {
				operator = "999";
			}
			/*
			 * SIM运营商代码： 46000/46002 中国移动 46001 中国联通 46003 中国电信
			 * 返回值： 1 移动 2 联通 3 电信
			 */
			if (operator != null) {
				// This is a prefix match, not equality. For example, "460021" starts with "46002"
				// and gives 1, while getServerNum gives 999 for the same string because it
				// compares exactly.
				if (operator.startsWith("46000") || operator.startsWith("46002")) {
					providersName = 1;
				} else if (operator.startsWith("46001")) {
					providersName = 2;
				} else if (operator.startsWith("46003")) {
					providersName = 3;
				} else {
					providersName = 999;
				}
			}
		} catch (Exception e) {

		}
		return providersName;

	}
	
	/**
	 * 获取SIM卡运营商名称
	 * 中国移动、如中国联通、中国电信
	 */
	public String getSIMServerName(Context context){
		String strSIMServerName = "unknow";
		try
		{
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Despite the SIM wording, this reads getNetworkOperatorName, the name of the
			// registered network, through the Context argument rather than the field.
			strSIMServerName = tm.getNetworkOperatorName();
		}catch (Exception e){
			sendException(strSIMServerName, e);
		}
		return strSIMServerName;
	}

	/**
	 * 获取移动网络运营商编号 如 中国移动(46000 46002)、如中国联通(46001)、中国电信（46003）
	 */
	public int getServerMobile() {
		int webService = 999;
		try {
			CTelephoneInfo telephonyInfo = CTelephoneInfo
					.getInstance(this.context);
			telephonyInfo.setCTelephoneInfo();

			boolean isDualSIM = telephonyInfo.isDualSim();

			if (false == isDualSIM) {
				webService = getSIMProvidersName(this.context);
			} else {
				String iNumeric1 = telephonyInfo.getINumeric1();
				String iNumeric2 = telephonyInfo.getINumeric2();
				boolean bool1 = telephonyInfo.isSIM1Ready();
				boolean bool2 = telephonyInfo.isSIM2Ready();

				// Slot rule: when SIM1 is ready, alone or together with SIM2, the first slot's
				// code is mapped. iNumeric2 counts only when SIM1 is not ready and SIM2 is, and
				// with neither ready the result is 999.
				if (true == bool1 && true == bool2) {
					// A null code makes getServerNum throw; the empty catch then returns the 999
					// that webService still holds.
					webService = getServerNum(iNumeric1);
				} else if (true == bool1 && false == bool2) {
					webService = getServerNum(iNumeric1);
				} else if (false == bool1 && true == bool2) {
					webService = getServerNum(iNumeric2);
				} else {
					webService = 999;
				}
			}
		} catch (Exception e) {

		}
		return webService;
	}

	/**
	 * 获取手机参数Mac: 手机IMEI号 针对双卡
	 */
	public String getMobileMac(Context context) {
		String mobileMac = "unknow";
		try {
			CTelephoneInfo telephonyInfo = CTelephoneInfo
					.getInstance(context);
			telephonyInfo.setCTelephoneInfo();

			boolean isDualSIM = telephonyInfo.isDualSim();

			if (false == isDualSIM) {
				mobileMac = getIMEI();
			} else {
				String imeiSIM1 = telephonyInfo.getImeiSIM1();
				String imeiSIM2 = telephonyInfo.getImeiSIM2();

				boolean bool1 = telephonyInfo.isSIM1Ready();
				boolean bool2 = telephonyInfo.isSIM2Ready();

				// SIM1's IMEI wins unless SIM1 is not ready and SIM2 is. With neither slot ready,
				// imeiSIM1 is still returned, whereas getServerMobile gives 999 in that case.
				if (true == bool1 && true == bool2) {
					mobileMac = imeiSIM1;
				} else if (true == bool1 && false == bool2) {
					mobileMac = imeiSIM1;
				} else if (false == bool1 && true == bool2) {
					mobileMac = imeiSIM2;
				} else {
					mobileMac = imeiSIM1;
				}
			}
		} catch (Exception e) {
			sendException(mobileMac, e);
		}
		return mobileMac;
	}

	/**
	 * 获取服务器类型
	 */
	public int getServerNum(String num) {
		int serverNum = 999;
		// Only the four exact codes map to 1, 2 or 3; anything else, including longer strings,
		// gives 999. Because equals is called on num, a null argument throws NullPointerException.
		if (num.equals("46000") || num.equals("46002")) {
			serverNum = 1;
		} else if (num.equals("46001")) {
			serverNum = 2;
		} else if (num.equals("46003")) {
			serverNum = 3;
		} else {
			serverNum = 999;
		}
		return serverNum;
	}

	/**
	 * 错误处理预留，当前不做任何处理
	 */
	private void sendException(String strTarget, Exception e) {

	}

}
