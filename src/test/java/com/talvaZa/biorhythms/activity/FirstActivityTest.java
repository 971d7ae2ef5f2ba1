/*
 * Opens FirstActivity on a fresh database holding persons born a set number of days ago, and
 * checks what it derives from that age. Covered are the chart series against
 * DataForChartYvaluesUtil, the rating bar, the analysis tab, SMS and share text, the danger-day
 * dialog and the buyer-only offers. open builds the activity and waits for the worker thread to
 * fill the chart. Some checks read private fields by reflection, so renaming m_XYMdataset,
 * m_umShare or buyed breaks these tests. A test makes the user a buyer either by writing the buyer
 * file or by setting buyed directly.
 */
package com.talvaZa.biorhythms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvaZa.biorhythms.AppTestSupport;
import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.dangerousDays.DangerousDaySituation;
import com.talvaZa.biorhythms.activity.share.CUMShare;
import com.talvaZa.biorhythms.activity.dangerousDays.DangerousDaysInfutureActivity;
import com.talvaZa.biorhythms.activity.dangerousDays.GetMostDangerousDays;
import com.talvaZa.biorhythms.getprice.service.ListenNetStateService;
import com.talvaZa.biorhythms.pojo.Suggestion;
import com.talvaZa.biorhythms.user.CBuyerHelper;
import com.talvaZa.biorhythms.util.DataForChartYvaluesUtil;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	/**
	 * Expected scores are computed from the same age in days the activity uses, so the assertions
	 * compare against the formulas rather than fixed numbers.
	 */
	private final DataForChartYvaluesUtil y = new DataForChartYvaluesUtil();
	private DBManager db;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so each test's persons go into a database bound to that test's
		// own application.
		db = AppTestSupport.freshDb();
	}

	private FirstActivity open(Intent intent) throws Exception {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
		// Returns once the chart view exists, or after about 3 s. Every assertion on the series
		// depends on this wait.
		AppTestSupport.waitForChart(first);
		return first;
	}

	private TimeSeries intelligenceSeries(FirstActivity first) throws Exception {
		Field f = FirstActivity.class.getDeclaredField("m_XYMdataset");
		f.setAccessible(true);
		// Series 0 is the one the tests compare with getIntelligenceScore.
		return (TimeSeries) ((XYMultipleSeriesDataset) f.get(first)).getSeriesAt(0);
	}

	private static void dragLeft(View chart) {
		long t = SystemClock.uptimeMillis();
		// A down at x 300 and then a move to x 200 on the same row make a 100 px leftward drag. No
		// UP event is sent, so the gesture stays open.
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
	}

	@Test
	public void aPersonHandedOnIsChartedFromTheirOwnBirthDate() throws Exception {
		AppTestSupport.addPersonBornDaysAgo(db, "Ann", 12000);
		int[] bob = AppTestSupport.addPersonBornDaysAgo(db, "Bob", 9000);
		Bundle b = new Bundle();
		// The extras describe Bob, the second person stored. The chart must therefore follow the
		// handed-on life and birth date rather than the first row, Ann.
		b.putLong("userLife", 9000);
		b.putInt("userYear", bob[0]);
		b.putInt("userMonth", bob[1]);
		b.putInt("userDay", bob[2]);
		b.putString("userName", "Bob");
		b.putInt("userId", 2);
		FirstActivity first = open(new Intent().putExtras(b));

		assertEquals("Bob", ((TextView) first.findViewById(R.id.activity_first_title_tv)).getText().toString());
		// getPowerScore(9000, 1)[0] is today's power score, cast to the bar's integer progress.
		assertEquals((int) y.getPowerScore(9000, 1)[0], ((RatingBar) first.findViewById(R.id.powerScoretv)).getProgress());
		TimeSeries series = intelligenceSeries(first);
		// There are 8 points, one per day. Each x lies i × 86 400 000 ms after the first; for
		// example, point 3 lies 259 200 000 ms after point 0. Each y equals
		// getIntelligenceScore(9000, 8)[i].
		assertEquals(8, series.getItemCount());
		for (int i = 0; i < 8; i++) {
			assertEquals(y.getIntelligenceScore(9000, 8)[i], series.getY(i), 0);
			assertEquals(86400000.0 * i, series.getX(i) - series.getX(0), 0);
		}
		// Opening the screen also starts ListenNetStateService, which must be the first service
		// recorded.
		assertEquals(ListenNetStateService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// not the owner: a friend is told by SMS instead of the owner's share
		assertEquals(View.VISIBLE, first.findViewById(R.id.notivefriend_button).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.share_button).getVisibility());
	}

	private static long timerThreads() {
		// java.util.Timer names its threads "Timer-" followed by a number, so this counts the live
		// timers.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void theLampStopsBlinkingWhileTheScreenIsPaused() throws Exception {
		AppTestSupport.addPersonBornDaysAgo(db, "Ann", 12000);
		ActivityController<FirstActivity> screen = Robolectric.buildActivity(FirstActivity.class).setup();
		// Counted after setup, then paused, resumed and paused again. The count must end one
		// lower, so the pause cancels the blink timer and the resume does not leave a second timer
		// running.
		long running = timerThreads();
		screen.pause().resume().pause();
		AppTestSupport.idleUntil(() -> timerThreads() == running - 1);
		assertEquals(running - 1, timerThreads());
	}

	@Test
	public void draggingTheChartIsOfferedOnlyToBuyersAndLoadsTheNextDay() throws Exception {
		AppTestSupport.addPersonBornDaysAgo(db, "Ann", 12000);
		FirstActivity first = open(new Intent());
		GraphicalView chart = (GraphicalView) ((LinearLayout) first.findViewById(R.id.activity_first_chart)).getChildAt(0);
		dragLeft(chart);
		// For a user who has not paid, the drag itself raises the buyer-only dialog.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("只有专业版用户可以查看未来趋势", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CBuyActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		// The unpaid drag did not extend the chart, which still has 8 days.
		assertEquals(8, intelligenceSeries(first).getItemCount());

		// a buyer: the test writes the buyer file a paid purchase leaves (CBuyActivity's call)
		Context app = RuntimeEnvironment.getApplication();
		// The device id, ANDROID_ID and mounted storage let writeBuyerDataIntoFile store a record
		// with a far-off end time where the buyer check reads it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new CBuyerHelper(app, "A123456789012345", "13", "2099-01-01 00:00:00").writeBuyerDataIntoFile();
		// The UP event ends the gesture still open on the old chart before a new screen is opened.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0));
		first = open(new Intent());
		chart = (GraphicalView) ((LinearLayout) first.findViewById(R.id.activity_first_chart)).getChildAt(0);
		dragLeft(chart);
		TimeSeries series = intelligenceSeries(first);
		// One drag adds one day. There are now 9 points, and the ninth lies 8 days after the first
		// and carries the last value of getIntelligenceScore(12000, 9).
		assertEquals(9, series.getItemCount());
		assertEquals(y.getIntelligenceScore(12000, 9)[8], series.getY(8), 0);
		assertEquals(86400000.0 * 8, series.getX(8) - series.getX(0), 0);
	}

	@Test
	public void analysisTabPutsTheWeakestCycleFirstAndRowsTellTheirLevel() throws Exception {
		// 21253 = 1 + 23 * 28 * 33: day 1 of every cycle, scores intelligence 12 < emotional 14 < power 17
		AppTestSupport.addPersonBornDaysAgo(db, "Cy", 21253);
		FirstActivity first = open(new Intent());

		// Switching to the analysis tab shows tab3 and the suggestion text and hides tab1.
		first.findViewById(R.id.radiobtn_detail).performClick();
		TextView suggestion = first.findViewById(R.id.firstActivity_suggestion_tv);
		assertEquals(View.VISIBLE, suggestion.getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.tab3).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.tab1).getVisibility());
		// Rows come weakest first, matching the scores 12 < 14 < 17. Each row uses suggestion
		// entry 3 and trend entry 0 for these scores.
		assertEquals(Suggestion.str_intelligenceSuggestion[3] + Suggestion.str_upOrDownZhiLiSuggestion[0] + "\n\n"
				+ Suggestion.str_emotionalSuggestion[3] + Suggestion.str_upOrDownQingXuSuggestion[0] + "\n\n"
				+ Suggestion.str_powerSuggestion[3] + Suggestion.str_upOrDownTiLiSuggestion[0] + "\n\n",
				suggestion.getText().toString());

		// Tapping a cycle row toasts that cycle's level and writes the level into tv_zonghedefen.
		first.findViewById(R.id.ll_zhili).performClick();
		assertEquals("智力状态为极差", ShadowToast.getTextOfLatestToast());
		assertEquals("极差", ((TextView) first.findViewById(R.id.tv_zonghedefen)).getText().toString());

		// The friend button starts an ACTION_SENDTO whose sms_body lists the combined level first,
		// then intelligence, power and emotional.
		first.findViewById(R.id.notivefriend_button).performClick();
		Intent sms = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith("今日你的综合状态为极差\n智力状态为极差\n体力状态为极差\n情绪状态为极差"));

		// sharing hands today's levels to the share SDK's stand-in
		first.findViewById(R.id.share_button).performClick();
		Field share = FirstActivity.class.getDeclaredField("m_umShare");
		share.setAccessible(true);
		// getUmShare returns the share service object, whose private shareContent field holds the
		// text handed over for sharing.
		Object service = ((CUMShare) share.get(first)).getUmShare();
		Field content = service.getClass().getDeclaredField("shareContent");
		content.setAccessible(true);
		assertTrue((String) content.get(service), ((String) content.get(service))
				.startsWith("今日我的综合状态为极差,智力状态为极差,体力状态为极差,情绪状态为极差"));
	}

	@Test
	public void dangerLampCountsTheComingBadDays() throws Exception {
		AppTestSupport.addPersonBornDaysAgo(db, "Ann", 12000);
		FirstActivity first = open(new Intent());
		first.findViewById(R.id.firstActivity_dangerousDays_btn).performClick();
		int bad = 0, worse = 0;
		// The expected counts come from GetMostDangerousDays for the same age. Level 2 counts as
		// worse, level 1 as bad, and any other level is ignored.
		for (DangerousDaySituation d : new GetMostDangerousDays(12000).getDangerousDaysSituation()) {
			int level = Integer.parseInt(d.getZongheDanger());
			if (level == 1) bad++;
			if (level == 2) worse++;
		}
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("您的状态特别差的日子有" + worse + "天"));
		assertTrue(message, message.contains("您的状态较差的日子有" + bad + "天"));

		// For a user who has not paid, confirming leads to a second, buyer-only dialog instead of
		// the list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("只有专业版用户可以查看未来危险日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Field buyed = FirstActivity.class.getDeclaredField("buyed"); // a buyer, as the test sets it
		buyed.setAccessible(true);
		// Setting the field skips the buyer file. The button is then tapped again so the new value
		// is read.
		buyed.set(first, true);
		first.findViewById(R.id.firstActivity_dangerousDays_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent list = shadowOf(first).getNextStartedActivity();
		assertEquals(DangerousDaysInfutureActivity.class.getName(), list.getComponent().getClassName());
		// The list screen must receive the same age in days the activity was charted from.
		assertEquals(12000, list.getIntExtra("userLife", 0));
	}
}
