package com.talvaZa.biorhythms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;

import com.talvaZa.biorhythms.AppTestSupport;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.user.CAuthorityCheckor;

import local.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CBuyActivityTest {

	@Test
	public void paymentAttemptsReachThePaySdksAndEndUnpaid() throws Exception {
		AppServer server = AppTestSupport.startAppServer(); // hands out an order id and an order string
		List<String> asked = server.received;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		CBuyActivity buy = Robolectric.buildActivity(CBuyActivity.class).setup().get();
		buy.findViewById(R.id.buy_submit_30).performClick();
		PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		choice.getContentView().findViewById(R.id.button3).performClick(); // Alipay
		AppTestSupport.idleUntil(() -> asked(asked, "/apppay.php"));
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();

		// WeChat: the stand-in reports no WeChat client, so the user is told to install it
		buy.findViewById(R.id.buy_submit_30).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin_radio).performClick();
		AppTestSupport.idleUntil(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
		server.stop();
		assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

		assertTrue(asked.toString(), asked(asked, "/add_user.php") && asked(asked, "/apppay.php"));
		assertFalse(new CAuthorityCheckor(buy).isBuyer());
	}

	private static boolean asked(List<String> asked, String path) {
		return asked.stream().anyMatch(uri -> uri.startsWith(path + "?") || uri.equals(path));
	}
}
