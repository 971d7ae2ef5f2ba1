/*
 * Opens the future-danger-days screen for a person with a given day count and reads the date
 * column of both lists, the most-dangerous list first. The expected most-dangerous dates are
 * recomputed with GetMostDangerousDays, keeping days whose combined danger is 2 or more. So the
 * screen and that class must agree on that threshold.
 */
package com.talvaZa.biorhythms.activity.dangerousDays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talvaZa.biorhythms.AppTestSupport;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.DateToString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DangerousDaysInfutureActivityTest {

	private List<String> datesShown(int userLife, int[] counts) throws InterruptedException {
		Intent intent = new Intent().putExtra("userLife", userLife).putExtra("userName", "Ann");
		DangerousDaysInfutureActivity screen = Robolectric.buildActivity(DangerousDaysInfutureActivity.class, intent).setup().get();
		ListView most = screen.findViewById(R.id.datelist_most_danger_listView);
		ListView rest = screen.findViewById(R.id.datelist_listView);
		// The rest list's adapter is not yet set when setup returns, so the test idles until it
		// appears before counting.
		AppTestSupport.idleUntil(() -> rest.getAdapter() != null);
		assertTrue(((TextView) screen.findViewById(R.id.dangerous_day_noticeTtv)).getText().toString().startsWith("截止"));
		counts[0] = most.getAdapter().getCount();
		counts[1] = rest.getAdapter().getCount();
		List<String> dates = new ArrayList<String>();
		// Most-dangerous dates come first in the returned list, so its first counts[0] entries
		// belong to that list.
		for (ListView list : new ListView[] { most, rest }) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				dates.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("date"));
			}
		}
		return dates;
	}

	@Test
	public void listsThePersonsComingDangerDaysMostDangerousFirst() throws Exception {
		int[] counts = new int[2];
		List<String> shown = datesShown(12000, counts);
		int most = 0;
		List<String> expectedMost = new ArrayList<String>();
		for (DangerousDaySituation d : new GetMostDangerousDays(12000).getDangerousDaysSituation()) {
			if (Integer.parseInt(d.getZongheDanger()) >= 2) {
				most++;
				expectedMost.add(new DateToString().dateToStr(d.getD_date()));
			}
		}
		assertEquals(most, counts[0]);
		assertTrue(counts[1] > 0);
		// containsAll is used instead of equals, so the order within the top list is not checked.
		assertTrue(shown.subList(0, most).containsAll(expectedMost));

		// A different day count, 9000, must change the dates shown; this second call also
		// overwrites counts.
		assertNotEquals(shown, datesShown(9000, counts));
	}
}
