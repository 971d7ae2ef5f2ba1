/*
 * Application subclass that, at process start, gets a crash handler for this app's id, version and
 * download market and initializes it with itself.
 */
package com.talvaZa.biorhythms.util.crash;

import android.app.Application;

import com.talvaZa.biorhythms.util.staticparam.StaticParam;
import com.belvivio.util.crash.CCrashHandler;

public class CrashApplication extends Application{
	public static int mIJudge = 0;
	public static boolean bEixt = false;

	@Override
	public void onCreate() {
		  super.onCreate();  
		  CCrashHandler catchHandler = CCrashHandler.getInstance(StaticParam.appId, StaticParam.appVersion, StaticParam.DOWNLOADMARKET);
		  catchHandler.init(this);  //捕捉异常
	}
}
