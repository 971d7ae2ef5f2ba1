package com.talvaZa.biorhythms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.belvivio.util.update.CUpdateManager;
import com.talvaZa.biorhythms.AppTestSupport;
import com.talvaZa.biorhythms.R;

import local.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private AboutActivity checkUpdate(int serverVersion) throws Exception {
		UpdateServer server = new UpdateServer(serverVersion, "3.8", new byte[3000]);
		CUpdateManager.VERSION_URL = server.getVersionUrl();
		AppTestSupport.freshDb();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ListView items = about.findViewById(R.id.about_activity_list);
		items.performItemClick(null, 6, 6); // 检查更新, for an unpaid user
		AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		return about;
	}

	@Test
	public void updateCheckReportsTheInstalledVersionIsCurrent() throws Exception {
		checkUpdate(11);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		AboutActivity about = checkUpdate(12);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("3.8"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(3000, new File(install.getData().getPath()).length());
	}
}
