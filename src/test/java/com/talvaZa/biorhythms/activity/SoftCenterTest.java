package com.talvaZa.biorhythms.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.talvaZa.biorhythms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoftCenterTest {

	@Test
	public void anInstalledAppIsNotFetchedAgainAndToolPagesOpenInTheWebView() {
		SoftCenter center = Robolectric.buildActivity(SoftCenter.class).setup().get();
		PackageInfo lock = new PackageInfo();
		lock.packageName = "com.belvivio.dogoodsoftjiami";
		shadowOf(center.getPackageManager()).installPackage(lock);

		center.findViewById(R.id.misuo_button).performClick();
		assertEquals("您已安装过此应用咯", ShadowToast.getTextOfLatestToast());

		center.findViewById(R.id.usb_button).performClick();
		Intent page = shadowOf(center).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.toolsite.example/udisk/?biorhythms3.7", page.getStringExtra("targetURL"));
	}
}
