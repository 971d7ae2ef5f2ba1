/*
 * Follows feedback from the about screen into FeedBackActivity and through two sends. The first
 * goes to a closed local port: the failure must close the sending dialog, show a toast and reach
 * the statistics server as an error report. The second goes to a local SmtpReceiver, which must
 * get the messages. MultiMailsender.SERVER is switched between the two addresses. The statistics
 * server's received list is checked at the end to show that the empty first submit produced no
 * report.
 */
package com.talvaZa.biorhythms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvaZa.biorhythms.AppTestSupport;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.mail.MultiMailsender;

import local.AppServer;
import local.SmtpReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void feedbackFromTheAboutScreenReachesTheMailServerAndAFailedSendIsReportedAndEnds() throws Exception {
		// Drops the cached DBHelper so the list is built from this test's own database.
		AppTestSupport.freshDb();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ListView items = about.findViewById(R.id.about_activity_list);
		// unpaid: the buy entry comes first and feedback is fourth
		assertEquals("升级专业版", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.text)).getText().toString());
		assertEquals("意见反馈", ((TextView) items.getAdapter().getView(3, null, items).findViewById(R.id.text)).getText().toString());
		// The tap only records the activity start. The test then builds FeedBackActivity itself
		// from that intent.
		items.performItemClick(null, 3, 3);
		Intent open = shadowOf(about).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), open.getComponent().getClassName());

		SmtpReceiver receiver = new SmtpReceiver();
		AppServer stats = AppTestSupport.startAppServer();
		List<String> reports = stats.received;
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, open).setup().get();
		// An empty submit is refused with a prompt toast before any dialog is shown or any mail is
		// sent.
		feedback.findViewById(R.id.submit_button).performClick();
		assertEquals("您宝贵的意见是我们最大的动力，写下您的意见吧", ShadowToast.getTextOfLatestToast());

		// with the mail server down the send fails, reports itself to the stats server and the dialog closes
		ServerSocket down = new ServerSocket(0);
		down.close();
		MultiMailsender.SERVER = "localhost:" + down.getLocalPort();
		((EditText) feedback.findViewById(R.id.feedback_content_edit)).setText("The chart is great");
		((EditText) feedback.findViewById(R.id.feedback_contact_edit)).setText("ann@example.org");
		feedback.findViewById(R.id.submit_button).performClick();
		Dialog sending = ShadowDialog.getLatestDialog();
		assertTrue(sending.isShowing());
		// Both conditions are needed, because the dialog closing does not by itself mean the error
		// report has reached the statistics server.
		AppTestSupport.idleUntil(() -> !sending.isShowing() && !reports.isEmpty());
		assertFalse(sending.isShowing());
		assertEquals("反馈发送失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		// The report's query must carry the exception name, which ties the failed send to the mail
		// connection.
		assertTrue(reports.toString(), reports.get(0).startsWith("/error.php?act=error&") && reports.get(0).contains("MailConnectException"));

		MultiMailsender.SERVER = "localhost:" + receiver.getPort();
		feedback.findViewById(R.id.submit_button).performClick();
		// The text fields still hold the earlier input, so this submit sends the same message.
		AppTestSupport.idleUntil(() -> receiver.messages.size() >= 2);
		assertEquals(2, receiver.messages.size()); // sendTextMail and sendMailtoMultiCC each send one
		assertTrue(receiver.messages.get(0).contains("The chart is great\nann@example.org"));
		assertEquals(reports.toString(), 1, reports.size()); // the empty message was not sent
		stats.stop();
	}
}
