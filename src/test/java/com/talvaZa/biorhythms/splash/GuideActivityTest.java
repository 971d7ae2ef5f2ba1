package com.talvaZa.biorhythms.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.activity.FirstActivity;
import com.talvaZa.biorhythms.pojo.Person;
import com.talvaZa.biorhythms.util.DataForChartYvaluesUtil;
import com.talvaZa.biorhythms.util.GetUserLife;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void guidedStartOpensFirstActivityWithTodaysCurvesAndValues() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		new DBManager(app).add(Collections.singletonList(new Person("Ann", "u1", 1990, 3, 7, 1001, 1)));

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());

		Activity first = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
		LinearLayout chart = first.findViewById(R.id.activity_first_chart);
		for (int i = 0; i < 100 && chart.getChildCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(chart.getChildAt(0) instanceof GraphicalView);

		long life = new GetUserLife().getUserLife(1990, 3, 7);
		DataForChartYvaluesUtil y = new DataForChartYvaluesUtil();
		assertEquals((int) y.getIntelligenceScore(life, 8)[0], ((RatingBar) first.findViewById(R.id.intelligenceScoretv)).getProgress());
		assertEquals((int) y.getPowerScore(life, 8)[0], ((RatingBar) first.findViewById(R.id.powerScoretv)).getProgress());
		assertEquals((int) y.getEmotionalScore(life, 8)[0], ((RatingBar) first.findViewById(R.id.emotionScoretv)).getProgress());
		assertEquals("Ann", ((TextView) first.findViewById(R.id.activity_first_title_tv)).getText().toString());
	}
}
