/*
 * Drives CBuyActivity's purchase flow against a local AppServer. Each test taps a level button,
 * then a payment choice in the popup that button opens, and waits on the main looper for the toast
 * the flow posts. The four tests cover unpaid attempts through both payment options, a paid answer
 * from a Robolectric shadow of PayTask, an expired buyer record, and an unreachable order server
 * on a Wi-Fi-only network. Buyer status is always read back through CAuthorityCheckor.
 */
package com.talvaZa.biorhythms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alipay.sdk.app.PayTask;
import com.talvaZa.biorhythms.AppTestSupport;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.user.CAuthorityCheckor;
import com.talvaZa.biorhythms.user.CBuyUtil;
import com.talvaZa.biorhythms.user.CBuyerHelper;

import local.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CBuyActivityTest {

	@Test
	public void paymentAttemptsReachThePaySdksAndEndUnpaid() throws Exception {
		AppServer server = AppTestSupport.startAppServer(); // hands out an order id and an order string
		List<String> asked = server.received;
		Context app = RuntimeEnvironment.getApplication();
		// Both device identifiers are set here. The paid test below runs with neither set.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		CBuyActivity buy = Robolectric.buildActivity(CBuyActivity.class).setup().get();
		buy(buy, R.id.buy_submit_30, R.id.button3); // Alipay
		// Waits until the pay request reaches the server. The extra 100 ms sleep and idle then let
		// any work still running after it post to the main thread before the second payment is
		// tapped.
		AppTestSupport.idleUntil(() -> asked(asked, "/apppay.php"));
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();

		// WeChat: the stand-in reports no WeChat client, so the user is told to install it
		buy(buy, R.id.buy_submit_30, R.id.weixin_radio);
		AppTestSupport.idleUntil(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
		// The server is stopped before the assertions so that a failing assertion does not leave
		// it running.
		server.stop();
		assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

		// asked.toString() is the failure message, so a failure lists every path the server
		// received.
		assertTrue(asked.toString(), asked(asked, "/add_user.php") && asked(asked, "/apppay.php"));
		// Neither attempt was paid, so no buyer record may exist afterwards.
		assertFalse(new CAuthorityCheckor(buy).isBuyer());
	}

	/** Alipay's answer for a paid order, set by the tests alone: the stand-in in stubs/ answers unpaid. */
	@Implements(PayTask.class)
	public static class PaidPayTask {
		/**
		 * While the shadow is active, Robolectric calls this in place of PayTask.payV2. The test
		 * expects resultStatus 9000 to end in a success toast and a buyer record.
		 */
		@Implementation
		protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
			return Collections.singletonMap("resultStatus", "9000");
		}
	}

	/** A phone without an IMEI or shared storage: the record goes into the app's own files only. */
	@Test
	@Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
	public void paidAlipayOrderMakesABuyerOnAPhoneWithoutImeiOrStorage() throws Exception {
		AppServer server = AppTestSupport.startAppServer();
		CBuyActivity buy = Robolectric.buildActivity(CBuyActivity.class).setup().get();
		buy(buy, R.id.buy_submit_90, R.id.button3);
		// String.valueOf turns a missing toast into "null", so startsWith never throws while the
		// loop is waiting.
		AppTestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付成功"));
		server.stop();

		CAuthorityCheckor buyer = new CAuthorityCheckor(buy);
		assertTrue(buyer.isBuyer());
		// The 90 button is expected to record level "13". The trim allows for whitespace around
		// the stored level.
		assertEquals("13", buyer.getBuyerLv().trim());
	}

	@Test
	public void purchaseEndedInThePastIsNoLongerABuyer() {
		Context app = RuntimeEnvironment.getApplication();
		// The record's end time is already past. CBuyerHelper still finds the record, but
		// CAuthorityCheckor does not count it, so the end time decides buyer status.
		assertTrue(new CBuyerHelper(app, "A123456789012345", "11", "2025-01-01 00:00:00").writeBuyerDataIntoFile());
		assertTrue(new CBuyerHelper(app).isBuyer());
		assertFalse(new CAuthorityCheckor(app).isBuyer());
	}

	@Test
	public void failedOrderOnAWifiOnlyPhoneLeavesNoSpinnerShowing() throws Exception {
		// Starting a server and stopping it at once gives an address where nothing answers, so the
		// order request fails with a connection error.
		AppServer down = new AppServer();
		CBuyUtil.SERVER = down.getAddress();
		down.stop(); // nothing answers at that address any more
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Mobile info is null and Wi-Fi is connected, so Wi-Fi is the only network the flow can
		// see.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		CBuyActivity buy = Robolectric.buildActivity(CBuyActivity.class).setup().get();
		buy(buy, R.id.buy_submit_30, R.id.button3);
		AppTestSupport.idleUntil(() -> "当前网络较差，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("当前网络较差，请稍后再试", ShadowToast.getTextOfLatestToast());
		// Every dialog shown during the run must be closed. A progress dialog left open after the
		// failure would fail this check.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	/** Taps a level's buy button, then a payment in the popup that it opens. */
	private static void buy(CBuyActivity buy, int level, int payment) {
		// The payment view is looked up in the latest popup window, not in the activity. The level
		// tap must therefore open that popup first.
		buy.findViewById(level).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(payment).performClick();
	}

	private static boolean asked(List<String> asked, String path) {
		// Matches a path with or without a query string. A path that only shares a prefix, such as
		// /apppay.php2, does not match.
		return asked.stream().anyMatch(uri -> uri.startsWith(path + "?") || uri.equals(path));
	}
}
