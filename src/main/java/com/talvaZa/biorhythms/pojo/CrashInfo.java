/*
 * Plain holder for one crash report's ten fields, with a no-argument constructor plus a full one
 * and a getter and setter for each field. The fields are the same ones that
 * GetPostUtil.sendGetCrashInfo puts into its error query.
 */
package com.talvaZa.biorhythms.pojo;

/**
 * 一条崩溃记录：发往服务器，发送失败时存入crashInfo表
 */
public class CrashInfo {

	private String appId;
	private String time;
	private int appVersion;
	private String mobileType;
	private int downLoadFrom;
	private String mobileSystemVersion;
	private String mobileMac;
	private String errorInfo;
	private String errorLocation;
	private String errorType;

	public CrashInfo() {
	}

	/**
	 * Argument order matters because several arguments share a type. appVersion is third and
	 * downLoadFrom fifth, while sendGetCrashInfo takes downLoadFrom before appVersion, so swapping
	 * the two int values compiles without any error. The same goes for errorInfo, errorLocation
	 * and errorType, which are all String.
	 */
	public CrashInfo(String appId, String time, int appVersion, String mobileType, int downLoadFrom, String mobileSystemVersion, String mobileMac, String errorInfo, String errorLocation, String errorType) {
		this.appId = appId;
		this.time = time;
		this.appVersion = appVersion;
		this.mobileType = mobileType;
		this.downLoadFrom = downLoadFrom;
		this.mobileSystemVersion = mobileSystemVersion;
		this.mobileMac = mobileMac;
		this.errorInfo = errorInfo;
		this.errorLocation = errorLocation;
		this.errorType = errorType;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

	public String getMobileType() {
		return mobileType;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public int getDownLoadFrom() {
		return downLoadFrom;
	}

	public void setDownLoadFrom(int downLoadFrom) {
		this.downLoadFrom = downLoadFrom;
	}

	public String getMobileSystemVersion() {
		return mobileSystemVersion;
	}

	public void setMobileSystemVersion(String mobileSystemVersion) {
		this.mobileSystemVersion = mobileSystemVersion;
	}

	public String getMobileMac() {
		return mobileMac;
	}

	public void setMobileMac(String mobileMac) {
		this.mobileMac = mobileMac;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getErrorLocation() {
		return errorLocation;
	}

	public void setErrorLocation(String errorLocation) {
		this.errorLocation = errorLocation;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}
}
