/*
 * Exercises the app-center screen. A package already registered with the shadow package manager
 * must be reported as installed instead of fetched. A tool button must open WebViewActivity with
 * the page address in targetURL. The weather-app button must download from a local UpdateServer.
 * SoftCenter.SERVER is a static field pointed at that server before the screen is built. The
 * download runs on the screen's mDownLoadThread, which the helper joins before any result is read.
 */
package com.talvaZa.biorhythms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.talvaZa.biorhythms.R;

import local.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SoftCenterTest {

	@Test
	public void anInstalledAppIsNotFetchedAgainAndToolPagesOpenInTheWebView() {
		SoftCenter center = Robolectric.buildActivity(SoftCenter.class).setup().get();
		PackageInfo lock = new PackageInfo();
		lock.packageName = "com.belvivio.dogoodsoftjiami";
		// The package is registered after setup but before the tap, so the screen's check must
		// happen when the button is pressed.
		shadowOf(center.getPackageManager()).installPackage(lock);

		center.findViewById(R.id.misuo_button).performClick();
		assertEquals("您已安装过此应用咯", ShadowToast.getTextOfLatestToast());

		center.findViewById(R.id.usb_button).performClick();
		Intent page = shadowOf(center).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.toolsite.example/udisk/?biorhythms3.7", page.getStringExtra("targetURL"));
	}

	/** Taps the weather app, whose download the server answers with {@code body}, and waits for it. */
	private SoftCenter downloadWeatherApp(byte[] body) throws Exception {
		UpdateServer server = new UpdateServer(12, "3.8", body);
		// Static, so it stays pointed at this server for later tests in the same process unless
		// set again.
		SoftCenter.SERVER = server.getAddress();
		SoftCenter center = Robolectric.buildActivity(SoftCenter.class).setup().get();
		center.findViewById(R.id.shengwuzhong_button).performClick();
		Field download = SoftCenter.class.getDeclaredField("mDownLoadThread");
		download.setAccessible(true);
		((Thread) download.get(center)).join(3000);
		server.stop();
		return center;
	}

	@Test
	public void aMissingAppIsDownloadedIntoTheFilesFolder() throws Exception {
		// the main looper stays idle: a finished download of the app starts the installer and ends the process
		SoftCenter center = downloadWeatherApp(new byte[5000]);
		assertEquals(5000, new File(center.getFilesDir(), "download/com.talvaza.niceWeather").length());
	}

	@Test
	public void aDownloadThatIsNotTheAppIsNotInstalled() throws Exception {
		SoftCenter center = downloadWeatherApp("<html>moved</html>".getBytes("UTF-8"));
		// Idling the main looper delivers the pending failure toast; without it the toast
		// assertion would see nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络不稳定，下载被迫中断", ShadowToast.getTextOfLatestToast());
		// No installer intent may be started, and no file may be left at the target path.
		assertNull(shadowOf(center).getNextStartedActivity());
		assertFalse(new File(center.getFilesDir(), "download/com.talvaza.niceWeather").exists());
	}
}
