package com.talvaZa.biorhythms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.pojo.Person;
import com.talvaZa.biorhythms.user.CAuthorityCheckor;
import com.talvaZa.biorhythms.util.DateToString;

import local.AppServer;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/**
 * The README's start command: starts the app the way Android's launcher does (the manifest's
 * MAIN/LAUNCHER activity), follows each screen it opens, and prints what the last one shows.
 * -Dstart.people="Ann 1990-3-7,Bob 1985-11-2" stores persons first, as a guided user would have;
 * -Dstart.taps="activity_first_friend_button,set_listView:1" then taps views by id name (":n" picks
 * item n of a list, and a view not on the screen is looked for in the latest popup window),
 * following each screen a tap opens. -Dstart.local=true starts the stand-in purchase-order and
 * statistics servers (stubs/local/AppServer) on this machine, points the app at them and prints
 * what they received and whether the user is a buyer.
 * The services a screen starts are run as Android runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppServer server = Boolean.getBoolean("start.local") ? AppTestSupport.startAppServer() : null;
		String people = System.getProperty("start.people", "");
		if (!people.isEmpty()) {
			DBManager db = AppTestSupport.freshDb();
			for (String person : people.split(",")) {
				String[] nameAndDate = person.trim().split(" ");
				int[] ymd = new DateToString().stringToDateGroup(nameAndDate[1]);
				db.add(Collections.singletonList(new Person(nameAndDate[0], nameAndDate[0], ymd[0], ymd[1], ymd[2], 1001, 0)));
			}
			AppTestSupport.markGuided();
		}
		Activity screen = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
		String taps = System.getProperty("start.taps", "");
		for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
			String[] idAndItem = tap.trim().split(":");
			int id = app.getResources().getIdentifier(idAndItem[0], "id", app.getPackageName());
			View view = screen.findViewById(id);
			if (view == null) {
				view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
			}
			if (idAndItem.length > 1) {
				((AdapterView<?>) view).performItemClick(null, Integer.parseInt(idAndItem[1]), 0);
			} else {
				view.performClick();
			}
			settle();
			screen = follow(shadowOf(screen).getNextStartedActivity(), screen);
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (server != null) {
			for (String request : server.received) {
				System.out.println("server: " + request);
			}
			System.out.println("buyer: " + new CAuthorityCheckor(app).isBuyer());
			server.stop();
		}
	}

	/** Starts each screen the last one opened, until one opens no other. */
	private static Activity follow(Intent intent, Activity screen) throws Exception {
		while (intent != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			screen = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			intent = shadowOf(screen).getNextStartedActivity();
		}
		return screen;
	}

	/** Runs the services started so far and lets worker threads post their results. */
	@SuppressWarnings("unchecked")
	private static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
				Robolectric.buildService(type, service).create().startCommand(0, 1);
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void print(View view) throws Exception {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof RatingBar) {
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": "
					+ ((RatingBar) view).getProgress() + "/" + ((RatingBar) view).getMax());
		}
		if (view instanceof GraphicalView) {
			Field data = GraphicalView.class.getDeclaredField("dataset");
			data.setAccessible(true);
			XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) data.get(view);
			for (int s = 0; s < dataset.getSeriesCount(); s++) {
				TimeSeries series = dataset.getSeriesAt(s);
				StringBuilder line = new StringBuilder(series.getTitle() + ":");
				for (int i = 0; i < series.getItemCount(); i++) {
					line.append(' ').append(new SimpleDateFormat("M-d").format(new Date((long) series.getX(i))))
							.append('=').append((int) series.getY(i));
				}
				System.out.println(line);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
