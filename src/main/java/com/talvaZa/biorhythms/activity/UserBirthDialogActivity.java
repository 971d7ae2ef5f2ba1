/*
 * Shows a date picker anchored to the bottom of the screen for choosing a birth date, and returns
 * the chosen date to the caller. The picker is built from three NumberPickers for year, month and
 * day. A date passed in the starting intent seeds the shared m_calendar, which otherwise holds
 * today. The year picker is a seven-slot window whose labels are rebuilt around m_calendar's year
 * after each scroll. Every year or month change recomputes the day picker's upper bound, and OK
 * packs year, month and day into the result intent and finishes.
 */
package com.talvaZa.biorhythms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.talvaZa.biorhythms.R;
import com.belvivio.util.crash.CActivityCollector;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class UserBirthDialogActivity extends Activity {
	
	/**
	 * Sent as the result code in setResult when OK is pressed.
	 */
	static final int USERBIRTHDIALOGACTIVITYREQUESTCODE = 2;
	private static int screenHeight = 0;
	private NumberPicker mDaySpinner;
	private NumberPicker mMonthSpinner;
	private NumberPicker mYearSpinner;
	private Button buttonOK;

	private int bundleYear;
	private int bundleMonth;
	private int bundleDay;
	
	/**
	 * Holds the seeded date and, after each year scroll, the selected year; the OK handler takes
	 * only the year from it and reads month and day from their pickers.
	 */
	private Calendar m_calendar = Calendar.getInstance();
	
	/**
	 * Labels for year picker indices 0 to 6, refilled in place by updateDateControl.
	 */
	private String[] mYearDisplayValues = new String[7];
	
	private int mDay;
	private int mMonth;


	/**
	 * The scroll distance is applied to m_calendar, then the labels are rebuilt and the picker is
	 * set back to index 3; e.g. 1990 scrolled to 1991 (index 3 to 4) gives labels 1988 to 1994
	 * with 1991 again at index 3.
	 */
	private OnValueChangeListener mOnDateChangedListener = new OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			m_calendar.add(Calendar.YEAR, newVal - oldVal );
			updateDateControl();
			// Max is set before min so a day past the new month end is clamped by the picker, e.g.
			// day 31 becomes 29 on moving to February 2000.
			mDaySpinner.setMaxValue(getmonthday()); 
			mDaySpinner.setMinValue(1); 
		}
	};

	/**
	 * Only the day bound depends on the month, e.g. picking April caps the day picker at 30.
	 */
	private OnValueChangeListener mOnHourChangedListener = new OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mMonth = mMonthSpinner.getValue();
			mDaySpinner.setMaxValue(getmonthday()); 
			mDaySpinner.setMinValue(1); 
		}
	};

	private OnValueChangeListener mOnMinuteChangedListener = new OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mDay = mDaySpinner.getValue();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CActivityCollector.getInstance().addActivity(this);// 管理应用所有activity
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Together with setNumPickCannotShowIMM this keeps the soft keyboard from popping up over
		// the pickers.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// set the content view
		setContentView(R.layout.datedialog);
		// Seeding runs before initNumPicker so the pickers open on the passed date.
		getDataFromPersonInfo();
		initNumPicker();
		// The button is looked up before initWholeLayout, which sets its height.
		buttonOK = (Button) findViewById(R.id.activity_dialog_datePicker_button_ok);
		buttonOK.setOnClickListener(new MyOnClickListener());
		// Initialize the whole layout
		initWholeLayout();

	}

	private void getDataFromPersonInfo() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			bundleYear = bundle.getInt("bundleYear");
			bundleMonth = bundle.getInt("bundleMonth");
			bundleDay = bundle.getInt("bundleDay");
			// Bundle.getInt yields 0 for a missing key, so any absent or zero part keeps
			// m_calendar at the current date; bundleMonth is 1-based and is converted to
			// Calendar's 0-based month.
			if (bundleYear != 0 && bundleMonth != 0 && bundleDay != 0) {
				m_calendar.set(bundleYear, bundleMonth - 1, bundleDay);
			}
		}
	}

	
	private void initNumPicker() {
		mMonth = m_calendar.get(Calendar.MONTH);
		mDay = m_calendar.get(Calendar.DAY_OF_MONTH);
		mYearSpinner = (NumberPicker) findViewById(R.id.np_year);
		((EditText) mYearSpinner.getChildAt(0)).setFocusable(false);
		// Seven fixed slots; after updateDateControl, index 3 stands for m_calendar's year.
		mYearSpinner.setMinValue(0);
		mYearSpinner.setMaxValue(6);
		updateDateControl();
		mYearSpinner.setOnValueChangedListener(mOnDateChangedListener);

		mMonthSpinner = (NumberPicker) findViewById(R.id.np_month);
		((EditText) mMonthSpinner.getChildAt(0)).setFocusable(false);
		mMonthSpinner.setMaxValue(12);
		mMonthSpinner.setMinValue(1);
		// Calendar months are 0-based, while the picker shows 1 to 12.
		mMonthSpinner.setValue(m_calendar.get(Calendar.MONTH) + 1);
		mMonthSpinner.setOnValueChangedListener(mOnHourChangedListener);

		mDaySpinner = (NumberPicker) findViewById(R.id.np_day);
		((EditText) mDaySpinner.getChildAt(0)).setFocusable(false);
		android.util.Log.e("", "---getmonthday():" + getmonthday());
		// getmonthday reads mMonthSpinner, so this has to follow the month picker setup above.
		mDaySpinner.setMaxValue(getmonthday());
		mDaySpinner.setMinValue(1);
		mDaySpinner.setValue(m_calendar.get(Calendar.DAY_OF_MONTH));
		mDaySpinner.setOnValueChangedListener(mOnMinuteChangedListener);
		setNumPickCannotShowIMM();

	}
	
	private void initWholeLayout() {
		screenHeight = getScreenH();
		android.view.WindowManager.LayoutParams lp = this.getWindow()
				.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.BOTTOM;
		// The window fills the width, sits at the bottom and takes 40% of the screen height, and
		// the OK button gets a sixth of that: a 1920 px screen gives 768 px and 128 px.
		lp.height = (int) (screenHeight * 0.4);
		getWindow().setAttributes(lp);
		buttonOK.setHeight(lp.height / 6);
	}
	
	/**
	 * Returns the number of days in the picker's month for m_calendar's year, by the Gregorian
	 * leap rule: divisible by 4 but not by 100, or divisible by 400; 2000 and 1996 are leap years
	 * and 1900 is not, so February 2000 returns 29.
	 */
	private int getmonthday() {
		int[] mday = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int[] rmday = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int idaynum = 0;
		int iyear = m_calendar.get(Calendar.YEAR);
		// The picker's month is 1-based, hence the imonth - 1 index below.
		int imonth = mMonthSpinner.getValue();
		if (iyear <= 0) {
			Calendar calendar = Calendar.getInstance();
			iyear = calendar.get(Calendar.YEAR);
		}
		if (imonth <= 0 || 12 < imonth) {
			imonth = Calendar.getInstance().get(Calendar.MONTH);
		}
		// 判断是否是闰年
		if (((iyear % 4 == 0) && (iyear % 100 != 0)) || (iyear % 400 == 0)) {// 闰年
			idaynum = rmday[imonth - 1];
		}else{
			idaynum = mday[imonth - 1];
		}
		return idaynum;
	}
	
	
	/**
	 * Starting four years back and adding one before each format yields the years from 3 before to
	 * 3 after m_calendar's year, e.g. 1987 to 1993 for 1990; the work is done on a copy, so
	 * m_calendar is untouched.
	 */
	private void updateDateControl() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(m_calendar.getTimeInMillis());
		cal.add(Calendar.YEAR, -4);
		// Clears the old labels before the same array, refilled below, is set again.
		mYearSpinner.setDisplayedValues(null);
		for (int i = 0; i < 7; ++i) {
			cal.add(Calendar.YEAR, 1);
			mYearDisplayValues[i] = (String) DateFormat.format("yyyy", cal);
		}
		mYearSpinner.setDisplayedValues(mYearDisplayValues);
		mYearSpinner.setValue(3);
		mYearSpinner.invalidate();
	}
	
	private void setNumPickCannotShowIMM() {
		this.doNotShowSoftKeyBoard(mYearSpinner);
		this.doNotShowSoftKeyBoard(mMonthSpinner);
		this.doNotShowSoftKeyBoard(mDaySpinner);
	}
	
	/** numberPicker could not change soft input kb */
	private void doNotShowSoftKeyBoard(NumberPicker numberPicker) {
		EditText editText = (EditText) numberPicker.getChildAt(1);
		if (editText != null) {
			// this code is very important for hide soft input kb
			editText.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
						
				}
			});
			// TYPE_NULL gives the inner text field no input type, so tapping it does not open a
			// keyboard.
			editText.setInputType(InputType.TYPE_NULL);
		}
	}
	
	private int getScreenH() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.activity_dialog_datePicker_button_ok:
				Intent intent = new Intent();
				// The year comes from m_calendar because the year picker holds only a slot index;
				// the month is 1-based and the day lies within the bound set by getmonthday.
				int resultYear = m_calendar.get(Calendar.YEAR);
				int resultMonth = mMonthSpinner.getValue();
				int resultDay = mDaySpinner.getValue();
				intent.putExtra("userYear", resultYear);
				intent.putExtra("userMonth", resultMonth);
				intent.putExtra("userDay", resultDay);
				// The result code is the class constant, not RESULT_OK.
				setResult(USERBIRTHDIALOGACTIVITYREQUESTCODE, intent);
				finish();
				break;
			}
		}
	}
	@Override
	protected void onStop() {
		CActivityCollector.getInstance().removeActivity(this);// 管理应用所有activity
		super.onStop();
		// Finishing on stop closes the dialog whenever it leaves the screen, after it has been
		// dropped from the activity collector.
		finish();
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with MobclickAgent.onPause below, so analytics sees each time the screen shows
	    // and hides.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
