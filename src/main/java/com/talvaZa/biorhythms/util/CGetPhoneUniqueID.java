/*
 * Reads three device identifiers: the telephony device ID, the Wi-Fi MAC address and the secure
 * Android ID. Each is returned as UNKNOW when the lookup fails or gives null. A failure also
 * records an error code and the exception message in fields shared by all three getters; they keep
 * only the last failure and are not cleared by later successes.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class CGetPhoneUniqueID {
	/**
	 * Zero until the first failure; after that, 1, 2 or 3 tells which getter failed last.
	 */
	private int m_iErrorCode;
	private String m_strErrorInfo;
	private final int ERROR_CODE_IMIE_NULL = 1;
	private final int	ERROR_CODE_WICARD_NULL = 2;
	private final int ERROR_CODE_PHONEID_NULL = 3;
	public static final String UNKNOW = "unknow";
	
	public int getErrorCode(){
		return m_iErrorCode;
	}
	
	public String getErrorInfo(){
		return m_strErrorInfo;
	}
	
	/**
	 * 获取IMEI号
	 */
	public String getIMEI(Context c){
		String strIMEI = null;
		try{
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			strIMEI = tm.getDeviceId();
		}catch(Exception e){
			e.printStackTrace();
			m_iErrorCode = ERROR_CODE_IMIE_NULL;
			m_strErrorInfo = e.getMessage();
		}
		// A null from the platform is replaced without setting an error code; only a thrown
		// exception sets one.
		if(strIMEI == null)
			strIMEI = UNKNOW;
		return strIMEI;
	}
	
	/**
	 * 获取WICARD号，就是本机WiFi网卡的MAC地址
	 */
	public String getWICARD(Context c){
		String strWICARD = null;
		try{
			WifiManager wifi = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();  
			strWICARD =  info.getMacAddress();  
		}catch(Exception e){
			e.printStackTrace();
			m_iErrorCode = ERROR_CODE_WICARD_NULL;
			m_strErrorInfo = e.getMessage();
		}
		if(strWICARD == null)
			strWICARD = UNKNOW;
		return strWICARD;
	}
	
	/**
	 * 获取手机唯一标识
	 */
	public String getPhoneID(Context c){
		String strPhoneID = null;
		try{
			strPhoneID = Settings.Secure.getString(c.getContentResolver(),  
														Settings.Secure.ANDROID_ID); 
		}catch(Exception e){
			e.printStackTrace();
			m_iErrorCode = ERROR_CODE_PHONEID_NULL;
			m_strErrorInfo = e.getMessage();
		}
		if(strPhoneID == null)
			strPhoneID = UNKNOW;
		return strPhoneID;
	}
}
