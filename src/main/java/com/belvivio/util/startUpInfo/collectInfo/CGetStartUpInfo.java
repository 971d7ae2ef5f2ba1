/*
 * Builds the initial startup record for a launch from the caller's app ID, download source and
 * version, plus values read on the device: a launch count, the current time, the manufacturer
 * joined with the model, the IMEI, the carrier code and the OS release. The quit time starts as a
 * second reading of the clock, which CGetEndStartUp later overwrites.
 */
package com.belvivio.util.startUpInfo.collectInfo;

import android.content.Context;

import com.belvivio.util.startUpInfo.javaBeen.CStartUpInfo;

/**
 * 实际的业务实现类。
 * 直接调用该类的方法可以初步获得APP启动情况下的各种状态参数值(startUpInfo)。
 *
 */
public class CGetStartUpInfo {
	
	public static CStartUpInfo initStartInfoParam(Context context,String appID, int downLoadFrom,int appVersion){
		CInfoCollector mInfoCollector=new CInfoCollector(context);
		//统计启动次数
		CQiDongCount mCQiDongCount=new CQiDongCount(context);
		int usedCount=mCQiDongCount.getQidongCount();
		
		String startTime=mInfoCollector.getNow();
		String quitTime=mInfoCollector.getNow();
		// No separator is inserted: manufacturer "M" and model "X1" give "MX1".
		String mobileType=mInfoCollector.getPhoneProducer()+mInfoCollector.getMobileType();
		String mobileMac =mInfoCollector.getMobileMac(context);
		int webServiceFrom = mInfoCollector.getServerMobile();
		String mobileSystemVersion = mInfoCollector.getMobilSystemVersion();
		//构造实体类
		CStartUpInfo startInfoPara=new CStartUpInfo(appID, downLoadFrom, appVersion, usedCount, startTime, quitTime, mobileType, mobileMac, webServiceFrom, mobileSystemVersion);
		return startInfoPara;
	}
}
