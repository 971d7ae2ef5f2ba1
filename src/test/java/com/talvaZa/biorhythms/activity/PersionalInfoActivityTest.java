/*
 * Fills in the new-person form by opening its job and birth-date dialogs as real activities and
 * feeding their results back through receiveResult, then checks what the save button does. A name,
 * a job and a birth date one year back must add one row and start FirstActivity. That intent must
 * carry the userLife that GetUserLife computes from the shown date. An empty name, a missing date
 * or a future date must each be refused by a toast, with nothing stored.
 */
package com.talvaZa.biorhythms.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talvaZa.biorhythms.AppTestSupport;
import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.GetUserLife;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PersionalInfoActivityTest {

	private DBManager db;

	@Before
	public void setUp() throws Exception {
		// Each test starts from the DBManager that AppTestSupport.freshDb returns, and the row
		// counts asserted below count only this test's saves.
		db = AppTestSupport.freshDb();
	}

	@Test
	public void aPersonWithNameAndBirthDateIsStoredAndCharted() throws Exception {
		PersionalInfoActivity form = Robolectric.buildActivity(PersionalInfoActivity.class).setup().get();
		((EditText) form.findViewById(R.id.personalinfo_body_name_editText)).setText("Dan");

		// Index 1 of the eight-entry job list, whose stored code is later expected to be 1002.
		pickJob(form, 1);
		assertEquals("与脑力相关", ((TextView) form.findViewById(R.id.userJobTextView)).getText().toString());
		pickBirthYear(form, -1); // the birth date picked after the job leaves the job as it is
		String birth = ((TextView) form.findViewById(R.id.userBirthTextView)).getText().toString();
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		// The label has no zero padding: month and day appear as plain numbers, and month is
		// shifted by one from Calendar's zero-based value. The split on "-" below relies on this
		// form.
		assertEquals(lastYear.get(Calendar.YEAR) + "-" + (lastYear.get(Calendar.MONTH) + 1) + "-" + lastYear.get(Calendar.DAY_OF_MONTH), birth);

		form.findViewById(R.id.zhuce_newSave_button).performClick();
		assertEquals(1, db.query().size());
		// In the array from queryFirstUser, index 3 holds the name and index 7 the job code.
		assertEquals("Dan", db.queryFirstUser()[3]);
		assertEquals(1002, db.queryFirstUser()[7]);
		Intent first = shadowOf(form).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
		String[] ymd = birth.split("-");
		// The expected day count is recomputed from the displayed label, so this checks the extra
		// handed to FirstActivity rather than GetUserLife itself.
		assertEquals(new GetUserLife().getUserLife(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])),
				first.getLongExtra("userLife", -1));
	}

	@Test
	public void anEmptyNameNoBirthDateOrAFutureOneIsRefused() throws Exception {
		PersionalInfoActivity form = Robolectric.buildActivity(PersionalInfoActivity.class).setup().get();
		form.findViewById(R.id.zhuce_newSave_button).performClick();
		assertEquals("姓名不能为空或超过8个字符", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.personalinfo_body_name_editText)).setText("Dan");
		form.findViewById(R.id.zhuce_newSave_button).performClick();
		assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());

		pickBirthYear(form, 1);
		pickJob(form, 2); // a job picked afterwards does not clear the date that is checked
		form.findViewById(R.id.zhuce_newSave_button).performClick();
		assertEquals("请输入正确生日", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.query().size());
	}

	/**
	 * Taps the job row and builds the dialog from the intent that was started. It then taps row
	 * item and hands the dialog's result code and intent back to the form, as if the dialog had
	 * finished. The form sees the choice only after receiveResult.
	 */
	private static void pickJob(PersionalInfoActivity form, int item) {
		form.findViewById(R.id.userJobLayout).performClick();
		Intent jobs = shadowOf(form).getNextStartedActivity();
		UserJobDialogActivity jobDialog = Robolectric.buildActivity(UserJobDialogActivity.class, jobs).setup().get();
		ListView jobList = jobDialog.findViewById(R.id.activity_dialog_jobListView);
		assertEquals(8, jobList.getAdapter().getCount());
		jobList.performItemClick(null, item, item);
		shadowOf(form).receiveResult(jobs, shadowOf(jobDialog).getResultCode(), shadowOf(jobDialog).getResultIntent());
	}

	/** Moves the year wheel from this year by {@code years}, as a swipe reports it, and takes the date. */
	private static void pickBirthYear(PersionalInfoActivity form, int years) throws Exception {
		form.findViewById(R.id.personInfoBirthLayout).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		UserBirthDialogActivity dialog = Robolectric.buildActivity(UserBirthDialogActivity.class, pick).setup().get();
		NumberPicker year = dialog.findViewById(R.id.np_year);
		// NumberPicker exposes no getter for its change listener, so reflection reads the private
		// field the dialog set. The lookup depends on that field name.
		Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
		listener.setAccessible(true);
		((NumberPicker.OnValueChangeListener) listener.get(year)).onValueChange(year, year.getValue(), year.getValue() + years);
		dialog.findViewById(R.id.activity_dialog_datePicker_button_ok).performClick();
		shadowOf(form).receiveResult(pick, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}
}
