/*
 * Turns an exception plus device details into a CrashInfo and reports it through GetPostUtil.
 * sendException does the upload on a new thread. When there is no connection, or the reply is not
 * "[0]", it saves the record through DBManager instead. sendExceptionInService later sends one
 * stored record per call and deletes it only after a "[0]" reply. Both paths pass the value from
 * CPhoneinfoCollector.getServerMobile as the web-server argument.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;

import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.pojo.CrashInfo;
import com.talvaZa.biorhythms.pojo.ExceptionMsg;

/*
 * 用于发送crash到服务器
 * example 
 * CrashSender CrashSender = new CrashSender(this, e);
   CrashSender.sendException();
 * 
 */

public class CrashSender {
	/**
	 * These three values are copied unchanged into every CrashInfo built by getDeviceInfo.
	 */
	private int appVersion = 11;// 版本号
	private String appId = "a001";// 软件ID
	private int downLoadFrom =25;// 下载来源
	private Context context;
	/**
	 * Only the two-argument constructor sets this; getDeviceInfo wraps it in ExceptionMsg to get
	 * the error text, location and type.
	 */
	private Exception exception;
	public CrashSender(Context context,Exception exception) { 
		//eg: (this, e)  
		//context是一个指向场景的对象，exception里包含了此次异常的所有信息。 
		this.context=context;
		this.exception=exception;
	}
	/**
	 * Enough for sendExceptionInService, which works on stored records and needs only the context.
	 */
	public CrashSender(Context context) { 
		this.context=context;
		
	}
	
	/**
	 * A fresh collector is built on each call, so the value is looked up again for every send.
	 */
	private int getWebServer(){
		int webServer;
		//得到轮询结果
		CPhoneinfoCollector CPhoneinfoCollector=new CPhoneinfoCollector(context);
		webServer=CPhoneinfoCollector.getServerMobile();
		return webServer;
	}
	public CrashInfo getDeviceInfo(){
		//得到设备信息
		// 时间，手机类型， 手机系统版本， mac地址
		
		CPhoneinfoCollector CPhoneinfoCollector=new CPhoneinfoCollector(context);
        String time = CPhoneinfoCollector.getNow();      
		// Producer and model are joined with no separator.
		String mobileType = CPhoneinfoCollector.getPhoneProducer() + CPhoneinfoCollector.getMobileType();
		String mobileSystemVersion = CPhoneinfoCollector.getMobilSystemVersion();
		String mobileMac = CPhoneinfoCollector.getMobileMac(context);
        
        ExceptionMsg CExceptionMsg=new ExceptionMsg(exception);
        
        //得到异常信息，错误信息，类型
        String errorInfo = CExceptionMsg.getErrorInfo();
        String errorLocation = CExceptionMsg.getErrorLocation();
        String errorType = CExceptionMsg.getErrorType();
        
        CrashInfo crashInfo=new CrashInfo(appId,time,appVersion,
        		mobileType, downLoadFrom,mobileSystemVersion,mobileMac,
        		errorInfo,errorLocation,errorType);
        return crashInfo;
	}
	public void sendException(){
		// Network work runs on its own thread so the caller, often the UI thread, is not blocked;
		// the method returns before the upload finishes.
		new Thread(){
			
			@Override
			public void run() {
				//发送信息
				GetPostUtil getPostUtil=new GetPostUtil();
				CrashInfo crashInfo=getDeviceInfo();
				
				WebSituation wsituation = new WebSituation(context);
				boolean isConnectted = wsituation.isConnect(context);
				if(isConnectted){
					// A reply of exactly "[0]" counts as success; any other reply keeps the record
					// in the database for a later retry.
					String resultStatus=getPostUtil.sendGetCrashInfo(crashInfo.getAppId(),crashInfo.getTime(),crashInfo.getDownLoadFrom(),
				    		crashInfo.getAppVersion(),crashInfo.getMobileType(),crashInfo.getMobileSystemVersion(),
				    		crashInfo.getMobileMac(),getWebServer(),
				    		crashInfo.getErrorInfo(),crashInfo.getErrorLocation(),crashInfo.getErrorType());
				// 发送失败时存入数据库，之后再发
				if(!resultStatus.equals("[0]")){
					DBManager dbMgr=new DBManager(context);
					dbMgr.insertCrashInfo(crashInfo);
				}
				}else{
					//没有联网的情况
					DBManager dbMgr=new DBManager(context);
					dbMgr.insertCrashInfo(crashInfo);
		        }
			}
			
		}.start();
    }
	/**
	 * Runs on the calling thread and sends only the single record returned by selectFromCrashInfo;
	 * a "[0]" reply deletes that record.
	 */
	public void sendExceptionInService(){
		//把所有之前没发送出去的都发送出去
		//连接网络
		DBManager dbMgr1=new DBManager(context);
		GetPostUtil getPostUtil=new GetPostUtil();
		CrashInfo crashInfo = dbMgr1.selectFromCrashInfo();
		
		WebSituation wsituation = new WebSituation(context);
		boolean isConnectting = wsituation.isConnect(context);
		
		// With no connection or an empty table nothing is sent, and the stored record stays for
		// the next call.
		if( isConnectting  && (dbMgr1.countCrashInfo()!=0)){
		
		String resultStatus="";
		resultStatus=getPostUtil.sendGetCrashInfo(crashInfo.getAppId(),crashInfo.getTime(),crashInfo.getDownLoadFrom(),
	    		crashInfo.getAppVersion(),crashInfo.getMobileType(),crashInfo.getMobileSystemVersion(),
	    		crashInfo.getMobileMac(),getWebServer(),
	    		crashInfo.getErrorInfo(),crashInfo.getErrorLocation(),crashInfo.getErrorType());
	if("[0]".equals(resultStatus)){
		dbMgr1.deleCrashInfo(crashInfo);
	}
		}
	
}
}
