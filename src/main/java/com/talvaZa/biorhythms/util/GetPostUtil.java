/*
 * Sends three kinds of report as GET queries to SERVER and returns the response body. Each public
 * method builds a path plus query: String values go through encode, int values are appended as
 * digits. sendGet then opens the connection and reads the reply.
 */
package com.talvaZa.biorhythms.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 用GET请求把崩溃信息、启动和退出信息发到统计服务器，返回服务器的回答（成功为"[0]"），失败时返回""
 */
public class GetPostUtil {

	/** 统计服务器地址，运行和测试时指向本机 */
	public static String SERVER = "http://stats.example";

	public String sendGetCrashInfo(String appId, String time, int downLoadFrom,
			int appVersion, String mobileType, String mobileSystemVersion,
			String mobileMac, int webServer, String errorInfo,
			String errorLocation, String errorType) {
		// The parameter order differs from the query order: errorLocation goes to errorpot and
		// errorInfo to errorinfo, and webServer is sent as mobile.
		return sendGet("/error.php?act=error&appid=" + encode(appId)
				+ "&begintime=" + encode(time) + "&store=" + downLoadFrom
				+ "&version=" + appVersion + "&model=" + encode(mobileType)
				+ "&sysver=" + encode(mobileSystemVersion) + "&hid="
				+ encode(mobileMac) + "&mobile=" + webServer + "&errorpot="
				+ encode(errorLocation) + "&errorinfo=" + encode(errorInfo)
				+ "&errortype=" + encode(errorType));
	}

	public String sendGetStartInfo(String appId, String startTime,
			String quitTime, int downLoadFrom, int appVersion,
			String mobileType, String mobileSystemVersion, String mobileMac,
			int webServiceFrom) {
		return sendGet("/runstat.php?act=addnew&appid=" + encode(appId)
				+ "&begintime=" + encode(startTime) + "&endtime="
				+ encode(quitTime) + "&store=" + downLoadFrom + "&version="
				+ appVersion + "&model=" + encode(mobileType) + "&sysver="
				+ encode(mobileSystemVersion) + "&hid=" + encode(mobileMac)
				+ "&mobile=" + webServiceFrom);
	}

	public String sendInfoBeforeQuit(String appId, String startTime,
			String quitTime, String mobileMac) {
		// Sends only app id, start, end and hardware id under act=modend, none of the device
		// fields that addnew carries.
		return sendGet("/runstat.php?act=modend&appid=" + encode(appId)
				+ "&begintime=" + encode(startTime) + "&endtime="
				+ encode(quitTime) + "&hid=" + encode(mobileMac));
	}

	/**
	 * A null value is sent as an empty parameter, and an encoding failure also yields "".
	 */
	private String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "utf-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Lines are joined without line breaks. Any exception is printed and whatever was read before
	 * it is returned, which is "" when the connection itself fails.
	 */
	private String sendGet(String path) {
		StringBuilder result = new StringBuilder();
		BufferedReader in = null;
		try {
			URLConnection conn = new URL(SERVER + path).openConnection();
			// Connecting and reading each give up after 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
			String line;
			while ((line = in.readLine()) != null) {
				result.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result.toString();
	}
}
