package com.talvaZa.biorhythms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;

import com.talvaZa.biorhythms.DAO.DBHelper;
import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.pay.NetRequest;
import com.talvaZa.biorhythms.pojo.Person;
import com.talvaZa.biorhythms.user.CBuyUtil;
import com.talvaZa.biorhythms.util.GetPostUtil;

import local.AppServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Shared steps of the Robolectric tests. */
public class AppTestSupport {

	/**
	 * DBHelper keeps the first Context for the life of the process; each test has a new
	 * application and data directory, so the helper is dropped before a test opens the database.
	 */
	public static DBManager freshDb() throws Exception {
		Field helper = DBHelper.class.getDeclaredField("mHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		return new DBManager(RuntimeEnvironment.getApplication());
	}

	/** Stores a person born the given number of days before today (job 1001). */
	public static int[] addPersonBornDaysAgo(DBManager db, String name, int days) {
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.DAY_OF_YEAR, -days);
		int[] ymd = { birth.get(Calendar.YEAR), birth.get(Calendar.MONTH) + 1, birth.get(Calendar.DAY_OF_MONTH) };
		db.add(Collections.singletonList(new Person(name, name, ymd[0], ymd[1], ymd[2], 1001, 1)));
		return ymd;
	}

	public static void markGuided() {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirstIn", false).commit();
	}

	/** Runs the main looper until FirstActivity's worker thread has drawn the chart. */
	public static void waitForChart(Activity first) throws InterruptedException {
		final LinearLayout chart = first.findViewById(R.id.activity_first_chart);
		idleUntil(() -> chart.getChildCount() > 0);
	}

	/** Runs the main looper, for up to 3 s, until worker threads have brought about {@code done}. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Starts the stand-in for the purchase-order and statistics servers (stubs/local/AppServer)
	 * and points the app's SERVER settings for them at it.
	 */
	public static AppServer startAppServer() throws Exception {
		AppServer server = new AppServer();
		CBuyUtil.SERVER = server.getAddress();
		NetRequest.SERVER = server.getAddress();
		GetPostUtil.SERVER = server.getAddress();
		for (String statistics : new String[] { "com.belvivio.util.crash.CGetPostUtil",
				"com.belvivio.util.startUpInfo.sendService.CGetPostUtil" }) {
			Field setting = Class.forName(statistics).getField("SERVER"); // classes private to their packages
			setting.setAccessible(true);
			setting.set(null, server.getAddress());
		}
		return server;
	}
}
