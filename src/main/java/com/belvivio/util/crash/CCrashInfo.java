/*
 * Holds one crash record with the fields CCrashHandler fills, CDBManagerForCrashInfo stores and
 * reads back, and CGetPostUtil sends as query parameters.
 */
package com.belvivio.util.crash;

/**
 * 需要捕获的程序崩溃的信息实体
 *
 */
class CCrashInfo {
	
	private String errorType;
	
	private String appId;
	
	/**
	 * Acts as the record's key on delete, since CDBManagerForCrashInfo removes every row whose
	 * time string equals this one.
	 */
	private String time;
	
	private int appVersion;
	
	private String mobileType;
	
	/**
	 * Sent to the server as the store parameter.
	 */
	private int downLoadFrom;
	
	private String mobileSystemVersion;
	
	/**
	 * Sent as the hid parameter; CCrashHandler fills it from CTelephoneInfo.getImeiSIM1.
	 */
	private String mobileMac;
	
	private String errorInfo;
	
	/**
	 * Sent as errorpot; CExceptionMsg builds it as file name, a space and line number.
	 */
	private String errorLocation;
	
	/**
	 * Holds the number returned by getSIMProvidersName and is sent as the mobile parameter.
	 */
	private int sever;
	
	/**
	 * Used by selectFromCrashInfo, which fills each field through the setters.
	 */
	public CCrashInfo()
	{
		
	}
	
	public CCrashInfo(String appId,String time,int appVersion,String mobileType,int downLoadFrom,
			          String mobileSystemVersion,String mobileMac,String errorInfo,String errorLocation, String errorType,
			          int sever)
	{
		this.appId = appId;
		this.time = time;
		this.appVersion = appVersion;
		this.mobileType = mobileType;
		this.downLoadFrom = downLoadFrom;
		this.mobileSystemVersion = mobileSystemVersion;
		this.mobileMac = mobileMac;
		this.errorInfo = errorInfo;
		this.errorLocation =errorLocation;
		this.errorType = errorType;
		this.sever = sever;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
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
	
	public void setSever(int sever) {
		this.sever = sever;
	}

	public int getSever() {
		return sever;
	}
	
	@Override
	public String toString()
	{
		// Leaves out errorType and separates fields with single spaces, so values that contain
		// spaces cannot be split back apart.
		return appId + " " + time + " " + appVersion + " " + mobileType + " "
                + downLoadFrom + " " + mobileSystemVersion + " " + mobileMac + " "
                + errorInfo + " " + errorLocation + " " + sever;
	}

}
