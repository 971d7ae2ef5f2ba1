/*
 * Installs itself as the default uncaught exception handler and, on a crash, shows a toast, builds
 * a crash record from device and exception details, and stores it locally. When a connection is
 * present it uploads that record and the earlier stored ones on a background thread. getInstance
 * must be called first to set the values every record carries, then init to supply the context.
 * Afterwards all collected activities are finished and the crash goes to the previously installed
 * handler.
 */
package com.belvivio.util.crash;

import com.talvaZa.biorhythms.util.CTelephoneInfo;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 在程序退出的时候触发,会把错误信息发送到服务器
 *
 */
public class CCrashHandler implements Thread.UncaughtExceptionHandler{

	private static CCrashHandler mInstance = new CCrashHandler();
	
	private static String mAppId;//对应于表里的appid
	
	private static int mAppVersion;//对应于表里的appVersion
	
	private static int mDownLoadFrom;//对应于表里的downloadFrom
	
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	private Context m_context;
	
	
	private CCrashHandler()
	{
		
	}
	
	/**
	 * Each call overwrites the static values shared by all records and returns the one instance,
	 * so the last call before a crash decides what is reported.
	 */
	public static CCrashHandler getInstance(String appId,int appVersion,int downLoadFrom)
	{
		mAppId = appId;
		mAppVersion = appVersion;
		mDownLoadFrom = downLoadFrom;
		return mInstance;
	}
	
	public void init(Context context)
	{
		m_context = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		
		if(!handleException(throwable) && mDefaultHandler != null)
		{
			mDefaultHandler.uncaughtException(thread,throwable);
		}else
		{
			final CDBManagerForCrashInfo dbManager = new CDBManagerForCrashInfo(m_context);
			// Earlier records are read before the current one is inserted, so the loop below sends
			// the new crash once, not twice.
			final ArrayList<CCrashInfo> crashInfos = dbManager.selectFromCrashInfo();
			final CCrashInfo crashInfo = getDeviceInfo(m_context,throwable);
			dbManager.insertCrashInfo(crashInfo);
			
			if(new CWebSituation(m_context).isConnect())
			{
				new Thread()
				{
					@Override
					public void run()
					{
						CDBManagerForCrashInfo dbManager = new CDBManagerForCrashInfo(m_context);
						// A result of 0 marks a successful upload, and only then is the row
						// deleted, so failed records stay stored for the next crash.
						int result = sendException(crashInfo);
						if(result == 0)
						{
							dbManager.deleCrashInfo(crashInfo);
						}
						for(CCrashInfo info : crashInfos)
						{
							int other_result = sendException(info);
							if(other_result == 0)
							{
								dbManager.deleCrashInfo(info);
							}
						}
					}
				}.start();
				
				try {
					// Gives the upload thread up to two seconds before activities are finished and
					// the crash is passed on.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			
			}
			
			CActivityCollector.getInstance().finishAll();
			// 记录之后交给系统原来的处理，由它结束进程（再次 init 时取到的是自己，不再交）
			if(mDefaultHandler != null && mDefaultHandler != this)
			{
				mDefaultHandler.uncaughtException(thread,throwable);
			}
		}
		
		
		
	}
	
	public boolean handleException(Throwable ex)
	{
		// Only a null throwable returns false; any other returns true at once while the toast
		// shows on its own thread.
		if(ex == null)
		{
			return false;
		}
		
		new Thread()
		{
			@Override
			public void run()
			{
				// Toast needs a thread with a Looper, so this worker prepares one and loops on it
				// to keep the message displayed.
				Looper.prepare();
				Toast.makeText(m_context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();
		return true;
	}
	
	private int sendException(CCrashInfo crashInfo)
	{
		CGetPostUtil sender = new CGetPostUtil();
		int result = sender.sendGet(crashInfo);	
		return result;
	}
	
	public CCrashInfo getDeviceInfo(Context context,Throwable ex)
	{
		CPhoneinfoCollector phoneinfoCollector = new CPhoneinfoCollector(context);
		
	    String time = phoneinfoCollector.getNow();
	    String mobileType = phoneinfoCollector.getPhoneProducer()
	           +phoneinfoCollector.getMobileType();
        
        String mobileSystemVersion = phoneinfoCollector.getMobilSystemVersion();
        
        String mobileMac = getMobileMac(context);
        CExceptionMsg exceptionMsg = new CExceptionMsg(ex);
      
        String errorInfo = exceptionMsg.getErrorInfo();
        String errorLocation = exceptionMsg.getErrorLocation();
        String errorType = exceptionMsg.getErrorType();
        int sever = phoneinfoCollector.getSIMProvidersName(m_context);
        CCrashInfo crashInfo = new CCrashInfo(mAppId,time,mAppVersion,mobileType,mDownLoadFrom,
        		                   mobileSystemVersion,mobileMac,errorInfo,errorLocation,errorType,sever);
        return crashInfo;
		
	}
	
	private String getMobileMac(Context context)
	{
		String mobileMac = "";
		CTelephoneInfo imeiInfo = CTelephoneInfo.getInstance(context);
		imeiInfo.setCTelephoneInfo();
		// The mobileMac value is whatever getImeiSIM1 returns after setCTelephoneInfo is called on
		// the CTelephoneInfo instance.
		mobileMac = imeiInfo.getImeiSIM1();
		return mobileMac;
	}
	
	

}
