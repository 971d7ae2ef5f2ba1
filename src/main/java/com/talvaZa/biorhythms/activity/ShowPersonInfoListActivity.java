/*
 * Reads every stored person row from DBManager into parallel per-field arrays that share one
 * index, builds a name array and a formatted birth-date array from them, and binds both to the
 * ListView through an anonymous BaseAdapter. A tap on a row reads the same index from the parallel
 * arrays, gets a long from GetUserLife for that birth date, and opens FirstActivity with all the
 * values in a Bundle. The back button sets result 0 and finishes. Each setup step in onCreate has
 * its own try/catch that reports through CrashSender, so a failure in one step does not skip the
 * steps after it.
 */
package com.talvaZa.biorhythms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.GetUserLife;
import com.belvivio.util.crash.CActivityCollector;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 展示所有已记录用户的姓名和生日列表，点击某一项后带着该用户的信息跳转到首页。
 */

public class ShowPersonInfoListActivity extends Activity {

	private ListView listView;
	private Button button;

	/**
	 * Raw rows from DBManager.query(); only columns 0 (name), 2, 3, 4 (birth year, month, day), 5
	 * (job) and 7 (id) are read. The arrays below keep the row order, so index i in each one
	 * describes the same person.
	 */
	private List<Object[]> objects;
	private DBManager mDbManager;
	private String[] m_str_allUserName;
	private int[] m_i_allUserYear;
	private int[] m_i_allUserMonth;
	private int[] m_i_allUserDay;
	private String[] m_str_userJob;
	private int[] m_i_allUserId;
	
	/**
	 * These are the arrays the adapter reads; after onCreate the name array is the same array
	 * object as m_str_allUserName, not a copy.
	 */
	private String[] m_str_listViewUserNames;
	private String[] m_str_listViewUserBirth;
	
	private LayoutInflater inflater;

	private static final int MALE = 1;

	/**
	 * Fraction of the screen height given to the top bar; on a 1920 px tall screen this gives 1920
	 * * 0.08 = 153.6, truncated to 153 px.
	 */
	private static final double TOPLAYOUTHEIGHTPERCENAGE = 0.08;
	private RelativeLayout m_rl_topLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			CActivityCollector.getInstance().addActivity(this);
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_show_person_info_list);
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}
		// initWidgte must run before setTopLayoutParams because it assigns m_rl_topLayout; if it
		// fails the field stays null, the call to setLayoutParams throws inside the catch, and a
		// second toast appears.
		if(!initWidgte()){
		    Toast.makeText(ShowPersonInfoListActivity.this, "所有人信息列表页初始化组件出现异常", Toast.LENGTH_SHORT).show();
		}
		if(!setTopLayoutParams(m_rl_topLayout)){
		    Toast.makeText(ShowPersonInfoListActivity.this, "所有人信息列表页设置顶部高度容器出现异常", Toast.LENGTH_SHORT).show();
		}
		
		mDbManager = new DBManager(this);
		try {
			getListDataWithAllInfoFromDBByQuery(mDbManager);
			m_str_listViewUserNames = new String[objects.size()];
			m_str_listViewUserBirth = new String[objects.size()];
			m_str_listViewUserNames = m_str_allUserName;
			for(int i = 0 ; i < m_i_allUserYear.length ; i++){
				// For year 1990, month 5, day 3 this builds "生日  : 1990 . 5 . 3", with no zero
				// padding.
				m_str_listViewUserBirth[i] = "生日  : "+ m_i_allUserYear[i] + " . " + m_i_allUserMonth[i] + " . "+ m_i_allUserDay[i];
			}
			BaseAdapter baseAdapter = new BaseAdapter() {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					
					if(null == convertView){
						// Inflates a row only when there is no recycled view; a reused view keeps
						// its layout and only gets its two texts replaced.
						convertView = inflater.inflate(R.layout.listview_twocontents_item, null);
					}
					TextView textViewName = (TextView) convertView.findViewById(R.id.listView_twoContents_item_userName);
					TextView textViewBirth = (TextView) convertView.findViewById(R.id.listView_twoContents_item_userBirth);
					textViewName.setText(m_str_listViewUserNames[position]);
					textViewBirth.setText(m_str_listViewUserBirth[position]);
					
					return convertView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					String text = m_str_listViewUserNames[position] + m_str_listViewUserBirth[position];
					return text;
				}

				@Override
				public int getCount() {
					// Every array is sized from objects.size(), so the id array length equals the
					// number of rows.
					return m_i_allUserId.length;
				}
			};
			listView.setAdapter(baseAdapter);
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}
			

		try {
			// The listener is attached even if the adapter step threw; it indexes the parallel
			// arrays directly by the clicked position.
			listView.setOnItemClickListener(new MyOnItemClickListener());
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}

		try {
			button.setOnClickListener(new MyOnClickListener());
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}
	}

	public boolean initWidgte() {
		boolean result = false;
		try {
			listView = (ListView) findViewById(R.id.personalInfoShowListView);
			button = (Button) findViewById(R.id.showPersonalinfo_title_back_button);
			m_rl_topLayout = (RelativeLayout) findViewById(R.id.activity_show_personInfo_title_layout);
			inflater = LayoutInflater.from(this);
			result = true;
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the mDbManager field, not the dbManager parameter, so the field must be set before
	 * calling. Each row is unboxed from Integer, so a null in a numeric column throws and lands in
	 * onCreate's catch.
	 */
	public void getListDataWithAllInfoFromDBByQuery(DBManager dbManager) {
		objects = mDbManager.query();
		m_str_allUserName = new String[objects.size()];
		m_i_allUserYear = new int[objects.size()];
		m_i_allUserMonth = new int[objects.size()];
		m_i_allUserDay = new int[objects.size()];
		m_i_allUserId = new int[objects.size()];
		m_str_userJob = new String[objects.size()];
		
		for (int i = 0; i < objects.size(); i++) {
			Object[] object = objects.get(i);
			m_str_allUserName[i] = (String) object[0];
			m_i_allUserYear[i] = (Integer) object[2];
			m_i_allUserMonth[i] = (Integer) object[3];
			m_i_allUserDay[i] = (Integer) object[4];
			m_str_userJob[i] = (String) object[5];
			m_i_allUserId[i] = (Integer) object[7];
		}
	}

	// setContentView之后再设置
	public boolean setTopLayoutParams(RelativeLayout m_rl_topLayout) {
		// The parameter hides the field of the same name. The screen metrics are read outside the
		// try, so a failure there is not caught here; only the layout step can return false.
		WindowManager wm = this.getWindowManager();
		DisplayMetrics metric = new DisplayMetrics();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metric);
		int m_i_devicesHegiht_px = metric.heightPixels;
		boolean result = false;
		try {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (m_i_devicesHegiht_px * TOPLAYOUTHEIGHTPERCENAGE));
			m_rl_topLayout.setLayoutParams(layoutParams);
			result = true;
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * getItemId returns the position and rows map one-to-one to the arrays, so position is used as
	 * the array index with no lookup.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String str_userName = m_str_allUserName[position];
			int i_userYear = m_i_allUserYear[position];
			int i_userMonth = m_i_allUserMonth[position];
			int i_userDay = m_i_allUserDay[position];
			int i_userId = m_i_allUserId[position];
			String str_userJob = m_str_userJob[position];
			long l_userLife = new GetUserLife().getUserLife(i_userYear,
					i_userMonth, i_userDay);
			
			
			// The seven Bundle keys below are the only data handed to FirstActivity; the id lets
			// that screen refer to the same stored person.
			Intent intent = new Intent(ShowPersonInfoListActivity.this, FirstActivity.class);
			Bundle bundleByClick = new Bundle();
			bundleByClick.putLong("userLife", l_userLife);
			bundleByClick.putInt("userYear", i_userYear);
			bundleByClick.putInt("userMonth", i_userMonth);
			bundleByClick.putInt("userDay", i_userDay);
			bundleByClick.putInt("userId", i_userId);
			bundleByClick.putString("userName", str_userName);
			bundleByClick.putString("userJob", str_userJob);
			intent.putExtras(bundleByClick);
			ShowPersonInfoListActivity.this.startActivity(intent);

		}

	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.showPersonalinfo_title_back_button:
				// 0 is the value of Activity.RESULT_CANCELED.
				ShowPersonInfoListActivity.this.setResult(0);
				ShowPersonInfoListActivity.this.finish();
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
	    // Pairs with addActivity in onCreate, so the collector drops this instance before the
	    // activity is torn down.
	    CActivityCollector.getInstance().removeActivity(this);
	    super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 统计之onResume方法
	 */
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics library can time each visit to
		// this page.
		MobclickAgent.onResume(this);
	}

	/**
	 * 统计之onPause方法
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
