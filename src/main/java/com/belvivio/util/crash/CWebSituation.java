/*
 * Reports connectivity: whether a network is connected, the active network's kind as WIFI, 2G, 3G
 * or NETWORK_TYPE_UNKNOWN, the Wi-Fi IPv4 address as dotted text, and whether the GPS provider is
 * enabled. The constructor takes one snapshot of the active NetworkInfo and the Wi-Fi connection
 * info. InternetType, InternetStatus and IpAddress read those snapshots, so their answers reflect
 * the moment the object was built. isConnect and GPSisOpen query the system afresh on every call.
 */
package com.belvivio.util.crash;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

class CWebSituation{

	/**
	 * 判断无线网络和WIFI的连接情况
	 *1.通过连接管理器获取网络管理者
	 *2.通过网络管理器获取网络信息
	 *3.判断其类型是什么网络，从而获得是哪种网络，连接成功与否
	 */
	ConnectivityManager m_CMconnectivityManager=null;
	NetworkInfo m_NInetworkInfo=null;
	private WifiManager m_WMwifiManager=null;
	private WifiInfo m_WIwifiInfo=null;
	private Context m_context;
	public CWebSituation(Context context){
		this.m_context=context;
		m_CMconnectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// May be null when no network is active; InternetType then gives NETWORK_TYPE_UNKNOWN,
		// InternetStatus returns false.
		m_NInetworkInfo=m_CMconnectivityManager.getActiveNetworkInfo();
		m_WMwifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// IpAddress reads this snapshot later without refreshing it, so a new instance is needed
		// to see a changed Wi-Fi address.
		m_WIwifiInfo=m_WMwifiManager.getConnectionInfo();
	}
	/**
	 * 判断是否连接网络 1.通过连接管理器获取网络管理者 2.通过网络管理器获取网络信息
	 * 3.判断其类型是什么网络，从而获得是哪种网络，连接成功与否
	 */
	public boolean isConnect() {
		boolean blConnect = false;

		try {
			// Both isConnected and a CONNECTED state are required for true. A missing
			// ConnectivityManager, no active network or any exception all yield false.
			ConnectivityManager connectivity = (ConnectivityManager) this.m_context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null) {
					if (info.isConnected()) {
						if (info.getState() == NetworkInfo.State.CONNECTED) {
							blConnect = true;
						}
					}
				}
			}
		} catch (Exception e) {

		}

		return blConnect;
	}
	/**
	 * 获取IP地址
	 */
	public String IpAddress(){
		int ipAddress=m_WIwifiInfo.getIpAddress();
		String ip=(ipAddress&0x000000FF)+".";
		ip=ip+(ipAddress>>8 & 0x000000FF)+".";
		ip=ip+(ipAddress>>16 & 0X000000FF)+".";
		ip=ip+(ipAddress>>24 & 0X000000FF);
		return ip;	
	}
	/**
	 * 获取网络类型
	 */
	public String InternetType(){
		String strInternetType="NETWORK_TYPE_UNKNOWN";
		// A null snapshot maps to -1, which matches no case and keeps the default. Ethernet and
		// any type not listed also end as NETWORK_TYPE_UNKNOWN.
		switch(m_NInetworkInfo == null ? -1 : m_NInetworkInfo.getType()){
		case ConnectivityManager.TYPE_WIFI:
			strInternetType="WIFI";
			break;
		case ConnectivityManager.TYPE_MOBILE:
			// Only the listed mobile subtypes set a generation. Any other subtype, LTE for
			// example, matches nothing and keeps NETWORK_TYPE_UNKNOWN.
			switch(m_NInetworkInfo.getSubtype()){
			case TelephonyManager.NETWORK_TYPE_GPRS:
				strInternetType="2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				strInternetType="2G";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				strInternetType="3G"; 
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				strInternetType="3G"; 
				break;	
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				strInternetType="3G"; 
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				strInternetType="3G"; 
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				strInternetType="2G"; 
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				strInternetType="3G"; 
				break;	
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				strInternetType="3G"; 
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				strInternetType="2G"; 
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				strInternetType="3G"; 
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				strInternetType="NETWORK_TYPE_UNKNOWN";
			}
			break;
		case ConnectivityManager.TYPE_ETHERNET:
			strInternetType="NETWORK_TYPE_UNKNOWN";
			break;
		}
		return strInternetType;
	}
	/**
	 * 获取网络连接状态
	 */
	public boolean InternetStatus(){
		// Unlike isConnect, this checks only isConnected on the construction-time snapshot and
		// does not compare the state.
		if(m_NInetworkInfo!=null){
			if(m_NInetworkInfo.isConnected()){
				return true;
			}else{
				return false;	
			}	
		}else{		
			return false;
		}
	}
	
	/**
	 * 判断手机GPS是否是开启的
	 */
	public boolean GPSisOpen(){
		//获取位置管理器
		LocationManager locManager =(LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
		//判断GPS是否是开启的
		boolean GPSisOpen=locManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		return GPSisOpen;
	}
}
