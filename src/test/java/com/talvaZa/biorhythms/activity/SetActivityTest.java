/*
 * Seeds two people and opens SetActivity, which shows the first person, Ann, in its header and
 * lists only the others. Tapping a listed person or the header starts FirstActivity with that
 * person's extras. A long press opens a dialog. Item 0 edits: it opens the form prefilled through
 * str_sendName and saves over the same row. Item 1 deletes the row.
 */
package com.talvaZa.biorhythms.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvaZa.biorhythms.AppTestSupport;
import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.pojo.Person;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	private DBManager db;
	private SetActivity set;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		db = AppTestSupport.freshDb();
		// Ann, added first, is expected as the header person with row id 1. Bob is expected as the
		// one list entry with row id 2.
		db.add(Arrays.asList(new Person("Ann", "a", 1980, 5, 17, 1001, 0), new Person("Bob", "b", 1995, 8, 2, 1002, 1)));
		set = Robolectric.buildActivity(SetActivity.class).setup().get();
		list = set.findViewById(R.id.set_listView);
	}

	@Test
	public void pickingAPersonChartsThatPerson() {
		assertEquals("Ann", ((TextView) set.findViewById(R.id.set_myName_textView)).getText().toString());
		// The header person is left out of the list, so two stored people give a count of 1.
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent bob = shadowOf(set).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), bob.getComponent().getClassName());
		assertEquals("Bob", bob.getStringExtra("userName"));
		assertEquals(1995, bob.getIntExtra("userYear", 0));
		assertEquals(2, bob.getIntExtra("userId", 0));

		set.findViewById(R.id.set_myInfo_layout).performClick();
		Intent ann = shadowOf(set).getNextStartedActivity();
		assertEquals("Ann", ann.getStringExtra("userName"));
		assertEquals(1, ann.getIntExtra("userId", -1)); // the row id, not the sex
	}

	@Test
	public void aPersonIsEditedAndDeletedFromTheList() {
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// clickOnItem picks from the latest dialog's item list: 0 is edit here and 1 is delete
		// further down.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent edit = shadowOf(set).getNextStartedActivity();
		assertEquals("Bob", edit.getStringExtra("str_sendName"));
		PersionalInfoActivity form = Robolectric.buildActivity(PersionalInfoActivity.class, edit).setup().get();
		((EditText) form.findViewById(R.id.personalinfo_body_name_editText)).setText("Rob");
		form.findViewById(R.id.zhuce_newSave_button).performClick();
		assertEquals("编辑保存成功", ShadowToast.getTextOfLatestToast());
		// queryOnlyOneUser(2) reads Bob's row, where index 1 is the name, 3 the birth year and 6
		// the job. So only the name may change.
		assertEquals("Rob", db.queryOnlyOneUser(2)[1]);
		assertEquals(1995, db.queryOnlyOneUser(2)[3]);
		assertEquals(1002, db.queryOnlyOneUser(2)[6]); // the job is kept

		// A new SetActivity is built so the long press works on a list made from the database
		// after the edit.
		set = Robolectric.buildActivity(SetActivity.class).setup().get();
		list = set.findViewById(R.id.set_listView);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.query().size());
		// After the delete only Ann remains and she is the header, so the shown list must be
		// empty. This also checks that the adapter was refreshed in place.
		assertEquals(0, list.getAdapter().getCount());
	}
}
