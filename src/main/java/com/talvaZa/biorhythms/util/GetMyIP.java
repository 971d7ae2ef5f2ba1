/*
 * Reports this device's IP address in three ways, each returning a labelled, newline-terminated
 * string: from Wi-Fi connection info, from the local end of a TCP socket, and from the addresses
 * of the first network interface.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class GetMyIP {

	// 百度站点的IP
	static final String BAIDUURL = "202.108.22.5";

	/**
	 * 利用WifiManager查看本机IP地址
	 * 
	 * @param context
	 */
	public String getByWithWIFI(Context context) {

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		String string =  "wifiInfo :" + Formatter.formatIpAddress(wifiInfo.getIpAddress());
		return  string+"\n";
	}

	/**
	 * 利用Socket查看本机IP地址
	 * 
	 * @throws IOException
	 * @throws UnknownHostException
	 */
	public String getIPWithSocket() throws UnknownHostException, IOException {

		// Connecting to a fixed remote host on port 80 makes the system pick a local address for
		// that route. The call blocks and throws if the connection fails, so on Android it must
		// run off the main thread.
		Socket socket = new Socket(BAIDUURL, 80);

		String string =  "socket : " + socket.getLocalAddress().toString()
				+ "\n";
		socket.close();
		return  string;
	}

	/**
	 * 利用Java方式检查本机IP地址，只看第一个网络接口
	 * 
	 * @throws Exception
	 */
	public String getIPWithJava() throws Exception {
		String string = "";
		Enumeration<NetworkInterface> interfaces = NetworkInterface
				.getNetworkInterfaces();

		// Only the first interface reported is examined, and the order of interfaces depends on
		// the platform.
		NetworkInterface inf = interfaces.nextElement();

		for (Enumeration<InetAddress> enumAddress = inf.getInetAddresses(); enumAddress
				.hasMoreElements();) {

			InetAddress in = enumAddress.nextElement();

			// Link-local addresses are skipped; if no other addresses remain, the result is the
			// empty string.
			if (!in.isLinkLocalAddress()) {

				string =  string + "NetworkInterface : " + in.getHostAddress()
						+ "\n";

			}

		}
		return  string;
	}
}
