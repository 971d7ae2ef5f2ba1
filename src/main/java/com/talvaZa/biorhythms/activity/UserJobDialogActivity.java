/*
 * Shows a list of job names from the database at the bottom of the screen and returns the tapped
 * one together with its id. onCreate reads rows through DBManager.querySpinner, keeps the first
 * column of each row in jobs, and binds that array to the ListView. A tap maps the position back
 * into the same array, looks up the id with DBManager.query and sets both as the result. Cancel
 * closes without setting a result, and both ways out play the exit animation from finish.
 */
package com.talvaZa.biorhythms.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.talvaZa.biorhythms.DAO.DBManager;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.SysApplication;

import java.util.List;

public class UserJobDialogActivity extends Activity {
	static final String TAG = "PopWindow524";

	/**
	 * Sent as the result code when a job is chosen.
	 */
	static final int USERJOBDIALOGACTIVITYREQUESTCODE = 1;
	private DBManager dbManager;
	Resources resources;
	ListView mListView;
	String jobs[];
	private static int screenHeight = 0;
	Button canelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);// 管理应用所有activity
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_dialog_job);
		mListView = (ListView) findViewById(R.id.activity_dialog_jobListView);
		// Looked up before initLayout, which sets its height.
		canelButton = (Button) findViewById(R.id.button_cancle);
		dbManager = new DBManager(this);
		// 初始化布局
		initLayout();

		// Each row is an array whose first element is the job name; an empty result gives an empty
		// list.
		List<String[]> strs = dbManager.querySpinner();
		jobs = new String[strs.size()];
		for (int i = 0; i < strs.size(); i++) {
			String[] jobtemps = strs.get(i);
			jobs[i] = jobtemps[0];
		}
		boolean bInit = initListView(jobs);
		if (!bInit) {
			Toast.makeText(this, "职业窗体初始化列表出现异常", Toast.LENGTH_SHORT).show();
		}
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获得索引值position处的值
				String jobString = jobs[position];
				int jid = dbManager.query(jobString);
				Intent intent = new Intent();
				intent.putExtra("userJob", jobString);// 传输工作
				intent.putExtra("jid", jid);// 传输jid
				setResult(USERJOBDIALOGACTIVITYREQUESTCODE, intent);
				finish();
			}
		});
		canelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No setResult here, so the caller receives RESULT_CANCELED with no data.
				finish();
			}
		});
	}

	private void initLayout() {
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		LayoutParams params = getWindow().getAttributes();
		params.width = LinearLayout.LayoutParams.FILL_PARENT;
		params.gravity = Gravity.BOTTOM;
		// The window sits at the bottom and takes 40% of the screen height, and the cancel button
		// gets a sixth of that, e.g. 1920 px gives 768 px and 128 px.
		params.height = (int) (screenHeight * 0.4);
		getWindow().setAttributes(params);
		canelButton.setHeight(params.height / 6);
	}

	/**
	 * If the adapter cannot be set, the error is reported through CrashSender and false is
	 * returned, and onCreate then shows a toast.
	 */
	public boolean initListView(String[] jobs) {
		boolean success;
		try {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, jobs);
			mListView.setAdapter(adapter);
			success = true;
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default close transition with dialog_exit on every finish, whether it
		// follows a tap or cancel.
		overridePendingTransition(0, R.anim.dialog_exit);
	}
	@Override
	protected void onStop() {
		// Drops the activity from SysApplication, which registered it in onCreate.
		SysApplication.getInstance().remove(this);// 管理应用所有activity
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
