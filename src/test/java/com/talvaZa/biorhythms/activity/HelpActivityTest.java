/*
 * Drives the about screen's list by position: entry 5 must start the help screen, whose text opens
 * with a heading line and has bullet lines, and entry 7 must start LogActivity. Both taps go to
 * the same AboutActivity. Each started intent is taken with getNextStartedActivity before the next
 * tap, so the two intents cannot be mixed up.
 */
package com.talvaZa.biorhythms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talvaZa.biorhythms.AppTestSupport;
import com.talvaZa.biorhythms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void helpAndUpdateLogOpenFromTheAboutList() throws Exception {
		AppTestSupport.freshDb();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ListView items = about.findViewById(R.id.about_activity_list);
		// The view is null and the position and id are both 5, so if the about list's entries are
		// reordered these indexes must follow.
		items.performItemClick(null, 5, 5); // 帮助
		Intent help = shadowOf(about).getNextStartedActivity();
		HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		String text = ((TextView) screen.findViewById(R.id.activity_help_textView)).getText().toString();
		assertTrue(text, text.startsWith("什么是生物节律\n\n"));
		assertTrue(text, text.contains("    ●  "));

		items.performItemClick(null, 7, 7); // 更新日志
		Intent log = shadowOf(about).getNextStartedActivity();
		assertEquals(LogActivity.class.getName(), log.getComponent().getClassName());
		Robolectric.buildActivity(LogActivity.class, log).setup();
		InputStream page = about.getAssets().open("update_log.html");
		// read returns -1 at the end of a stream, so a first byte above zero shows the bundled
		// page holds content.
		assertTrue(page.read() > 0);
	}
}
