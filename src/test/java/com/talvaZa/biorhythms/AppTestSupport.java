package com.talvaZa.biorhythms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;

import com.talvaZa.biorhythms.DAO.DBHelper;
import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.pojo.Person;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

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
	 * An HTTP server on this machine standing in for a server the app names: it records each
	 * request's path and query in {@code asked} and answers with {@code answer} of the path.
	 */
	public static HttpServer localServer(final List<String> asked, final Function<String, String> answer) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			byte[] body = answer.apply(exchange.getRequestURI().getPath()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return server;
	}
}
