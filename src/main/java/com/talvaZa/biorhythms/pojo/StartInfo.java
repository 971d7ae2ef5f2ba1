/*
 * Serializable record of one app launch: identifiers, start and quit times, market, version,
 * device and carrier fields, and a use count. The upload service receives one as an Intent extra
 * and reads stored copies from the database. It picks the report type by comparing start and quit
 * times. Every field is a plain get/set pair with no checks.
 */
package com.talvaZa.biorhythms.pojo;

import java.io.Serializable;

public class StartInfo implements Serializable {

    /**
     * Fixed so that an instance serialized into an Intent extra reads back as the same class.
     */
    private static final long serialVersionUID = 1L;


    /** 主键唯一标识符 */
    private String appId;
    /** 启动时间 */
    private String startTime;
    /** 退出时间 */
    private String quitTime;
    /** 下载市场标识 */
    private int downLoadFrom;
    /** APP版本 */
    private int appVersion;
    /** 手机型号 */
    private String mobileType;
    /** 手机系统版本 */
    private String mobileSystemVersion;
    /**App使用次数 */
    private int usedCount;
    /** 设备标识 */
    private String mobileMac;
    /** 运营商标识 */
    private int webServiceFrom;

    /** 构造方法 */
    public StartInfo() {
        super();
    }

    /**
     * Stores all ten values as given, in declared field order, with no validation.
     */
    public StartInfo(String appId, String startTime, String quitTime,
                     int downLoadFrom, int appVersion, String mobileType,
                     String mobileSystemVersion, int usedCount, String mobileMac,
                     int webServiceFrom) {
        super();
        this.appId = appId;
        this.startTime = startTime;
        this.quitTime = quitTime;
        this.downLoadFrom = downLoadFrom;
        this.appVersion = appVersion;
        this.mobileType = mobileType;
        this.mobileSystemVersion = mobileSystemVersion;
        this.usedCount = usedCount;
        this.mobileMac = mobileMac;
        this.webServiceFrom = webServiceFrom;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The upload service sends a launch report when this equals the start time and a quit report
     * otherwise; startTime must be non-null for that comparison, and a null quitTime counts as
     * different.
     */
    public String getQuitTime() {
        return quitTime;
    }

    public void setQuitTime(String quitTime) {
        this.quitTime = quitTime;
    }

    public int getDownLoadFrom() {
        return downLoadFrom;
    }

    public void setDownLoadFrom(int downLoadFrom) {
        this.downLoadFrom = downLoadFrom;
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

    public String getMobileSystemVersion() {
        return mobileSystemVersion;
    }

    public void setMobileSystemVersion(String mobileSystemVersion) {
        this.mobileSystemVersion = mobileSystemVersion;
    }

    /**
     * Neither upload request sends this count; it only appears in toString.
     */
    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public String getMobileMac() {
        return mobileMac;
    }

    public void setMobileMac(String mobileMac) {
        this.mobileMac = mobileMac;
    }

    public int getWebServiceFrom() {
        return webServiceFrom;
    }

    public void setWebServiceFrom(int webServiceFrom) {
        this.webServiceFrom = webServiceFrom;
    }

    //LOG使用方法。
    public String toString() {
        // Lists every field in declaration order, each after a Chinese label.
        return "appid " + appId + " 启动时间" + startTime + " 关闭时间" + quitTime +
                " 下载市场标识" + downLoadFrom + " APP版本" + appVersion +
                " 手机型号" + mobileType + " 手机系统版本" + mobileSystemVersion +
                " 使用次数" + usedCount + " 设备标识" + mobileMac + " 运营商" + webServiceFrom;
    }
}
