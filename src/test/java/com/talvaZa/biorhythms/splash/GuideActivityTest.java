/*
 * With the guide marked done and one person stored born 12000 days ago, GuideActivity must hand
 * straight over to FirstActivity. FirstActivity draws a GraphicalView and fills three rating bars
 * with today's values. The second test destroys the guide right after create. It then waits for
 * the page loader's message and checks that delivering it to the gone screen fails nothing.
 */
package com.talvaZa.biorhythms.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvaZa.biorhythms.AppTestSupport;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.FirstActivity;
import com.talvaZa.biorhythms.util.DataForChartYvaluesUtil;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void guidedStartOpensFirstActivityWithTodaysCurvesAndValues() throws Exception {
		AppTestSupport.markGuided();
		AppTestSupport.addPersonBornDaysAgo(AppTestSupport.freshDb(), "Ann", 12000);

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());

		Activity first = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
		// The chart is added to the layout only after setup, so reading its child straight away
		// could find nothing.
		AppTestSupport.waitForChart(first);
		assertTrue(((LinearLayout) first.findViewById(R.id.activity_first_chart)).getChildAt(0) instanceof GraphicalView);

		DataForChartYvaluesUtil y = new DataForChartYvaluesUtil();
		// Index 0 of the eight-day series for 12000 days is today's score, cast to int to match
		// RatingBar progress.
		assertEquals((int) y.getIntelligenceScore(12000, 8)[0], ((RatingBar) first.findViewById(R.id.intelligenceScoretv)).getProgress());
		assertEquals((int) y.getPowerScore(12000, 8)[0], ((RatingBar) first.findViewById(R.id.powerScoretv)).getProgress());
		assertEquals((int) y.getEmotionalScore(12000, 8)[0], ((RatingBar) first.findViewById(R.id.emotionScoretv)).getProgress());
		assertEquals("Ann", ((TextView) first.findViewById(R.id.activity_first_title_tv)).getText().toString());
	}

	@Test
	public void leavingTheGuideBeforeItsPagesHaveLoadedIsNoCrash() throws Exception {
		ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).create();
		guide.destroy();
		// the page loader's message arrives after the screen is gone
		for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// idle then runs that message against the destroyed activity; an exception there fails the
		// test.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(guide.get().isDestroyed());
	}
}
