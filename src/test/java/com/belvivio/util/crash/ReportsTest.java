/*
 * Robolectric tests that check the app's reports against a local server, which records each
 * request's path and query in received. The tests cover the start-up record sent by
 * CSendStartUpInfoService, crash handling through CCrashHandler, and how stored crash and start
 * rows are deleted. Each test starts its own server in startReceiver and stops it in stopReceiver,
 * so received begins empty in every test.
 */
package com.belvivio.util.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvivio.util.startUpInfo.sendService.CSendStartUpInfoService;
import com.belvivio.util.startUpInfo.staticParam.CStaticParam;
import com.talvaZa.biorhythms.AppTestSupport;
import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.DAO.DBManagerForStartInfo;
import com.talvaZa.biorhythms.pojo.CrashInfo;
import com.talvaZa.biorhythms.pojo.StartInfo;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.staticparam.StaticParam;
import com.talvaZa.biorhythms.activity.FirstActivity;

import local.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	private AppServer server;
	private List<String> received;

	@Before
	public void startReceiver() throws Exception {
		// the statistics and crash servers, on this machine: every report is answered "[0]" (stored)
		server = AppTestSupport.startAppServer();
		received = server.received;
	}

	@After
	public void stopReceiver() {
		server.stop();
	}

	/**
	 * Launches FirstActivity with a stored person and expects exactly one addnew request carrying
	 * the app id.
	 */
	@Test
	public void aStartSendsItsStartUpRecord() throws Exception {
		AppTestSupport.addPersonBornDaysAgo(AppTestSupport.freshDb(), "Ann", 12000);
		CStaticParam.CAN_SEND = true; // a new process: earlier tests' starts cleared it
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		Intent send = null;
		// Each getNextStartedService call removes one intent from the queue; the loop drains all
		// of them and keeps the last one aimed at CSendStartUpInfoService.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (i.getComponent().getClassName().equals(CSendStartUpInfoService.class.getName())) {
				send = i;
			}
		}
		CSendStartUpInfoService service = Robolectric.buildService(CSendStartUpInfoService.class, send).create().get();
		// onHandleIntent is called through reflection because it isn't public. This way the send
		// runs on the test thread and is done before the assertions.
		Method handle = CSendStartUpInfoService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(service, send);
		assertEquals(received.toString(), 1, received.size());
		assertTrue(received.get(0), received.get(0).startsWith("/runstat.php?") && received.get(0).contains("act=addnew")
				&& received.get(0).contains("appid=a001") && received.get(0).contains("&mobile=")); // the whole query arrives
		first.finish();
	}

	/**
	 * Raises an error through the installed default handler, then through a re-initialised handler
	 * wrapping a recording one. Each report must be sent and must leave no stored crash row.
	 */
	@Test
	public void anUncaughtErrorIsStoredSentAndHandedToTheSystem() throws Exception {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CCrashHandler); // installed by CrashApplication
		handler.uncaughtException(Thread.currentThread(), new AssertionError("boom"));
		// The test waits until the server has recorded a request before counting, since it does
		// not assume the report is sent synchronously.
		AppTestSupport.idleUntil(() -> !received.isEmpty());
		assertEquals(1, received.size());
		assertTrue(received.get(0), received.get(0).startsWith("/error.php?") && received.get(0).contains("boom"));
		// Zero rows afterwards: a report that the server accepted is not left in the crash table.
		assertEquals(0, new CDBManagerForCrashInfo(RuntimeEnvironment.getApplication()).selectFromCrashInfo().size());

		// on a device the system's handler, which ends the process, was installed first
		List<Throwable> handedOn = new ArrayList<>();
		// This recording handler becomes the current default first, so the init call on the next
		// line wraps it.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
		CCrashHandler.getInstance(StaticParam.appId, StaticParam.appVersion, StaticParam.DOWNLOADMARKET).init(RuntimeEnvironment.getApplication());
		// An exception with no message; the report must still carry the exception's class name.
		NullPointerException noMessage = new NullPointerException();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), noMessage);
		AppTestSupport.idleUntil(() -> received.size() == 2);
		assertTrue(received.toString(), received.size() == 2 && received.get(1).contains("NullPointerException"));
		assertEquals(0, new CDBManagerForCrashInfo(RuntimeEnvironment.getApplication()).selectFromCrashInfo().size());
		// The recording handler received the very same error, exactly once.
		assertEquals(Collections.singletonList(noMessage), handedOn);
	}

	/**
	 * Stores two crash rows that differ only in time. One call to sendExceptionInService then
	 * produces one request and leaves one row.
	 */
	@Test
	public void aStoredReportSentLaterDeletesOnlyItself() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		for (String time : new String[] { "2026-12-01 08:00:00", "2026-12-02 08:00:00" }) {
			db.insertCrashInfo(new CrashInfo(StaticParam.appId, time, StaticParam.appVersion, "phone", 1, "15", "a1b2c3", "boom", "A.java 1", "java.lang.Error"));
		}
		new CrashSender(RuntimeEnvironment.getApplication()).sendExceptionInService();
		assertEquals(1, received.size());
		assertEquals(1, db.countCrashInfo());
	}

	/**
	 * Three identical start rows and one matching delete: the delete returns 1, so it removes one
	 * row rather than all three, and two remain.
	 */
	@Test
	public void oneOfThreeEqualStartRecordsIsDeleted() {
		DBManagerForStartInfo db = new DBManagerForStartInfo(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++) {
			db.insertStartInfo(new StartInfo(StaticParam.appId, "2026-12-01 08:00:00", "2026-12-01 09:00:00", 1, 11, "phone", "15", 4, "a1b2c3", 1));
		}
		assertEquals(1, db.deleStartInfo(new StartInfo(StaticParam.appId, "2026-12-01 08:00:00", "2026-12-01 09:00:00", 1, 11, "phone", "15", 4, "a1b2c3", 1)));
		assertEquals(2, db.getCountStartInfo());
	}
}
