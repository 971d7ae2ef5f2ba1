/*
 * A started service that keeps a receiver for connectivity changes registered from onCreate to
 * onDestroy. Whenever a change arrives while the device reports a connection, it asks CrashSender
 * to send the stored crash reports.
 */
package com.talvaZa.biorhythms.getprice.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.WebSituation;

/**
 * 监听网络状态，网络连上时把之前没发送出去的崩溃信息发出去
 */
public class ListenNetStateService extends Service {

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			if (WebSituation.isConnect(context)) {
				// onReceive runs on the main thread, where network access is not allowed, so the
				// sending goes to its own thread. Every connected broadcast starts another thread.
				new Thread() {
					@Override
					public void run() {
						new CrashSender(context).sendExceptionInService();
					}
				}.start();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
