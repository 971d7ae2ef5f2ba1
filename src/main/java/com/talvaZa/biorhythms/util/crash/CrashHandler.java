/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it builds a
 * CrashInfo record from device details and the throwable, then reports it over the network on a
 * background thread. The record is also stored in the local database when the device is offline or
 * the reply is not "[0]". init must run before any crash so the context and previous handler are
 * set. The crashing thread then waits two seconds, closes the app through SysApplication and ends
 * the process.
 */
package com.talvaZa.biorhythms.util.crash;

import android.content.Context;
import android.os.Looper;

import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.pojo.CrashInfo;
import com.talvaZa.biorhythms.pojo.ExceptionMsg;
import com.talvaZa.biorhythms.util.CPhoneinfoCollector;
import com.talvaZa.biorhythms.util.CTelephoneInfo;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.GetPostUtil;
import com.talvaZa.biorhythms.util.SysApplication;
import com.talvaZa.biorhythms.util.WebSituation;
import com.talvaZa.biorhythms.util.staticparam.StaticParam;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
	
	/**
	 * Created eagerly, so getInstance always returns this one object.
	 */
	private static CrashHandler mInstance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	
	private CrashHandler() {}
	/**
	 * @return CrashHandler instance
	 */
	public static CrashHandler getInstance(){
	  return mInstance;	
	}
	/**
	 * init
	 * @param context
	 */
	public void init(Context context){
		mContext = context;
		// The previous default handler is kept so a crash can be handed on when handleException
		// declines it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	/**
	 * catch the exception and kill the program
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		  // handleException returns false only for a null throwable, so only then is the previous
		  // handler used; with no previous handler even a null throwable goes down the reporting
		  // path.
		  if(!handleException(ex) && mDefaultHandler != null){
			  mDefaultHandler.uncaughtException(thread, ex);
		  }else{
			final CrashInfo msg = getDeviceInfo(mContext, ex);
			new Thread(){
				@Override
				public void run() {
					String szResult = sendException(msg);
					// Connectivity is checked after the send has returned: if offline, or if the
					// reply is anything but "[0]", the record is saved locally.
					if(!WebSituation.isConnect(mContext)){
						DBManager mDBManager = new DBManager(mContext);
						mDBManager.insertCrashInfo(msg);
					}else{
						if(!szResult.equals("[0]")){
							DBManager mDBManager = new DBManager(mContext);
							mDBManager.insertCrashInfo(msg);
						}
					}
				}
			}.start();
			
			//保证msg至少发出2s，以便记录到数据库中
			try{
				// Gives the background sender two seconds before the process is ended; the sleep
				// does not wait for the sender to finish.
				Thread.sleep(2000);
			}catch(InterruptedException e){
				CrashSender sender = new CrashSender(mContext, e);
				sender.sendException();
				e.printStackTrace();
			}
			SysApplication.getInstance().exit();
			System.exit(0);
		  }
	}
	/**
	 * process 处理 crash
	 * @param ex
	 * @return true mean process
	 * @return false means pass it to system
	 */
	public boolean handleException(Throwable ex){
		if(ex == null){
			return false;
		}else{
			// Starts a thread that prepares and runs its own Looper, which keeps looping until the
			// process exits.
			new Thread(){
				@Override
				public void run() {
					Looper.prepare();
					Looper.loop();
				}
				
			}.start();
		}
		return true;
	}
	
	private String sendException(CrashInfo msg){
		GetPostUtil getPostUtil = new GetPostUtil();
		 String szResult =  getPostUtil.sendGetCrashInfo(msg.getAppId(), msg.getTime(), msg.getDownLoadFrom(), msg.getAppVersion(), msg.getMobileType(), msg.getMobileSystemVersion(), msg.getMobileMac(), getWebServer(mContext), msg.getErrorInfo(), msg.getErrorLocation(), msg.getErrorType());
			 return szResult;
	}
	public CrashInfo getDeviceInfo(Context context, Throwable ex){

		CPhoneinfoCollector phoneInfo = new CPhoneinfoCollector(context);
		String time = phoneInfo.getNow();
		String mobile_type = phoneInfo.getPhoneProducer() + phoneInfo.getMobileType();
		String mobile_version = phoneInfo.getMobilSystemVersion();
		String imei = getMobileMac(context.getApplicationContext());
		ExceptionMsg errorMsg = new ExceptionMsg(ex);
		String errInfo = errorMsg.getErrorInfo();
		String errLocation = errorMsg.getErrorLocation();
		String errType = errorMsg.getErrorType();
		//防止空值
		if(mobile_type == null)
			mobile_type = "unknown";
		if(mobile_version == null)
			mobile_version = "unknown";
		if(imei == null)
			imei = "unknown";
		
		CrashInfo msg = new CrashInfo(StaticParam.appId, time, StaticParam.appVersion, mobile_type, StaticParam.DOWNLOADMARKET, 
									  mobile_version, imei, errInfo, errLocation, errType);
		return msg;
	}
	/**
	 * @param context
	 * @return web service its mobile
	 */
	private int getWebServer(Context context) {
		// 999 is the result when the collector throws.
		int iResult = 999;
		try {
			CPhoneinfoCollector phoneinfoCollector = new CPhoneinfoCollector(
					context);
			iResult = phoneinfoCollector.getServerMobile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iResult;
	}
	/**
	 * @param context
	 * @return IMEI of SIM 1
	 */
	private String getMobileMac(Context context) {
		// "unknow" is kept when the telephony lookup throws; a null IMEI is replaced later in
		// getDeviceInfo with "unknown".
		String aResult = "unknow";
		try {
			CTelephoneInfo phoneinfoCollector = CTelephoneInfo
					.getInstance(context);
			phoneinfoCollector.setCTelephoneInfo();
			aResult = phoneinfoCollector.getImeiSIM1();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return aResult;
	 }
}
