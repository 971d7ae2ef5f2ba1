/*
 * Carries one startup record: app id, start and quit times as strings, download source, app
 * version, use count, device model, system version, device identifier and carrier code. DBManager
 * maps each field to a table column of the same name, and CStartUpInfoSend passes the bean to a
 * service inside a Bundle, which its Serializable type permits. Only the constructors and
 * accessors set fields; no value is checked or converted here.
 */
package com.belvivio.util.startUpInfo.javaBeen;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized beans readable while the field set stays compatible.
 */
public class CStartUpInfo implements Serializable {

    // {(启动信息)
    private static final long serialVersionUID = 1L;
    // 程序id
    private String appId;
    // 程序启动时间
    private String startTime;
    // 程序退出时间
    private String quitTime;
    // 下载市场标识
    private int downLoadFrom;
    // APP版本
    private int appVersion;
    // 手机型号
    private String mobileType;
    // 手机系统版本
    private String mobileSystemVersion;
    // 使用次数
    private int usedCount;
    // 手机特有标识
    private String mobileMac;
    // 手机运营商
    private int webServiceFrom;

    // }(启动信息)

    public CStartUpInfo() {
    }

    /**
     * Argument order differs from field order: the three ints downLoadFrom, appVersion and
     * usedCount follow appId, the times come next, and mobileSystemVersion is last, so callers
     * must match this order exactly.
     */
    public CStartUpInfo(String appId, int downLoadFrom, int appVersion,
                        int usedCount, String startTime, String quitTime,
                        String mobileType, String mobileMac, int webServiceFrom,
                        String mobileSystemVersion) {
        // super() calls Object's constructor, which does nothing, so only the assignments below
        // set state.
        super();
        this.appId = appId;
        this.downLoadFrom = downLoadFrom;
        this.appVersion = appVersion;
        this.usedCount = usedCount;
        this.startTime = startTime;
        this.quitTime = quitTime;
        this.mobileType = mobileType;
        this.mobileMac = mobileMac;
        this.webServiceFrom = webServiceFrom;
        this.mobileSystemVersion = mobileSystemVersion;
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

    public String getQuitTime() {
        return quitTime;
    }

    public void setQuitTime(String quitTime) {
        this.quitTime = quitTime;
    }

    /**
     * Stored as varchar in the table and read back with getInt, so the value survives the database
     * round trip only as a whole number.
     */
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

    @Override
    public String toString() {
        // Builds a one-line debug string with a Chinese label before each field, in a fixed order
        // unlike the constructor's.
        return "appid " + appId + " 启动时间" + startTime + " 关闭时间" + quitTime +
                " 下载市场标识" + downLoadFrom + " APP版本" + appVersion + " 手机型号" + mobileType +
                " 手机系统版本" + mobileSystemVersion + " 使用次数" + usedCount + " 设备标识"
                + mobileMac + " 运营商" + webServiceFrom;
    }

}
