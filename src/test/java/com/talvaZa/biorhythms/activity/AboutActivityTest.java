/*
 * Checks the about screen's update check against a local UpdateServer. checkUpdate points
 * CUpdateManager.VERSION_URL at a server offering a given version code, version name and package
 * bytes, opens AboutActivity on a fresh database, taps list item 6, and runs the main looper until
 * a toast or an alert dialog appears. The tests then cover three answers: an up-to-date one, a
 * newer version whose download starts an install intent, and a download whose bytes are not this
 * app, which must leave no install intent and no update.apk.
 */
package com.talvaZa.biorhythms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	/** The app's own package, as the build made it. */
	private static final byte[] OWN_APK = readOwnApk();

	/**
	 * Runs once, when the class is loaded. A missing file fails class initialisation, so every
	 * test in the class errors, not just one.
	 */
	private static byte[] readOwnApk() {
		try {
			return Files.readAllBytes(Paths.get("target/resources.ap_"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private AboutActivity checkUpdate(int serverVersion, byte[] apk) throws Exception {
		UpdateServer server = new UpdateServer(serverVersion, "3.8", apk);
		CUpdateManager.VERSION_URL = server.getVersionUrl();
		// Drops the cached DBHelper so AboutActivity opens a database bound to this test's
		// application rather than to an earlier one.
		AppTestSupport.freshDb();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ListView items = about.findViewById(R.id.about_activity_list);
		items.performItemClick(null, 6, 6); // 检查更新, for an unpaid user
		// Returns as soon as either outcome is visible, or after about 3 s. Each caller then
		// asserts on whichever of the two appeared.
		AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		return about;
	}

	@Test
	public void updateCheckReportsTheInstalledVersionIsCurrent() throws Exception {
		// The tests rely on 11 being answered as the installed version and 12 as a newer one.
		checkUpdate(11, OWN_APK);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		AboutActivity about = checkUpdate(12, OWN_APK);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("3.8"));
		// Confirming the offer starts the download. The loop below waits until an activity start
		// is recorded, which is the install intent.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the installer reads the package through the app's file provider
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The file on disk must be exactly as long as the served bytes, so a download that was cut
		// short or padded fails here.
		assertEquals(OWN_APK.length, new File(about.getFilesDir(), "update.apk").length());
	}

	@Test
	public void aDownloadThatIsNotThisAppIsNotInstalled() throws Exception {
		// The server serves an HTML page in place of a package, so the check must reject what it
		// fetched.
		AboutActivity about = checkUpdate(12, "<html>moved</html>".getBytes("UTF-8"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> "下载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		// Both conditions must hold: no installer is started, and the rejected file is deleted
		// rather than left behind.
		assertNull(shadowOf(about).getNextStartedActivity());
		assertFalse(new File(about.getFilesDir(), "update.apk").exists());
	}
}
