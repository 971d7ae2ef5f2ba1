/*
 * Reports network and GPS state for an Android context. The static isConnect needs no instance and
 * asks ConnectivityManager afresh on each call; the send service uses it for polling. An instance
 * instead captures the active network and the Wi-Fi connection info once, in its constructor. So
 * IpAddress, InternetType and InternetStatus describe the state at construction time, while
 * GPSisOpen queries LocationManager on each call.
 */
package com.belvivio.util.startUpInfo.sendService;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 返回网络类型，是否联网，是否开着GPS以及IP地址
 *
 */
class CWebSituation {
    ConnectivityManager m_CMconnectivityManager = null;
    /**
     * Null when no network was active at construction; InternetType and InternetStatus both check
     * for that.
     */
    NetworkInfo m_NInetworkInfo = null;
    private WifiManager m_WMwifiManager = null;
    private WifiInfo m_WIwifiInfo = null;
    private Context context;

    public CWebSituation(Context context) {
        this.context = context;
        this.m_CMconnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.m_NInetworkInfo = this.m_CMconnectivityManager.getActiveNetworkInfo();
        this.m_WMwifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.m_WIwifiInfo = this.m_WMwifiManager.getConnectionInfo();
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isConnect(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                // Both isConnected and the CONNECTED state are required; a missing manager, no
                // active network or any exception gives false.
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * 返回本机IP地址
     */
    public String IpAddress() {
        int ipAddress = this.m_WIwifiInfo.getIpAddress();
        return ((ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff));
    }

    /**
     * 返回网络类型
     */
    public String InternetType() {
        String underlyingType = "NETWORK_TYPE_UNKNOWN";
        // -1 matches no case, so with no active network the result stays NETWORK_TYPE_UNKNOWN;
        // this also means getSubtype below is reached only with non-null info.
        switch (this.m_NInetworkInfo == null ? -1 : this.m_NInetworkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                underlyingType = "WIFI";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                // Subtypes not listed here, and network types other than Wi-Fi and mobile, keep
                // NETWORK_TYPE_UNKNOWN.
                switch (this.m_NInetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        underlyingType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        underlyingType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        underlyingType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        underlyingType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        underlyingType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        underlyingType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        underlyingType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        underlyingType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        underlyingType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        underlyingType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        underlyingType = "3G";
                        break;
                }
                break;
        }
        return underlyingType;
    }

    /**
     * 是否联网
     */
    public boolean InternetStatus() {
        boolean connected = false;
        if (this.m_NInetworkInfo != null) {
            // Also false when no network was active at construction.
            connected = this.m_NInetworkInfo.isConnected();
        }
        return connected;
    }

    /**
     * GPS是否打开
     */
    public boolean GPSisOpen() {
        boolean GPSisOpen = false;
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // Reflects whether the GPS provider is enabled at the moment of the call.
        GPSisOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return GPSisOpen;
    }
}
