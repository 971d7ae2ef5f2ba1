/*
 * Shows the update log by loading a bundled HTML asset into a WebView under a title bar sized to
 * 8% of the screen height. onCreate sets the layout, registers with CActivityCollector, looks up
 * the views, sizes the title bar and then loads the asset. initWidget must come first, because the
 * title bar and WebView fields are null until it runs. The back button finishes the activity,
 * onDestroy removes the collector entry, and onResume and onPause report to MobclickAgent.
 */
package com.talvaZa.biorhythms.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.CrashSender;
import com.belvivio.util.crash.CActivityCollector;
import com.umeng.analytics.MobclickAgent;

public class LogActivity extends Activity {

	private WebView m_webView;
	private RelativeLayout m_rl_topLayout;
	private Button mBackButton;
	private static final double TOPLAYOUTHEIGHTPERCENAGE = 0.08D;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);
		
		CActivityCollector.getInstance().addActivity(this);

		if(!initWidget()){
			Toast.makeText(LogActivity.this, "更新日志页初始化组件出现异常", Toast.LENGTH_SHORT).show();
		}
		if(!setTopLayoutParams(m_rl_topLayout)){
			Toast.makeText(LogActivity.this, "更新日志页设置顶部高度容器出现异常", Toast.LENGTH_SHORT).show();
		}

		// The page comes from the app's assets folder, so loading it needs no network.
		m_webView.loadUrl("file:///android_asset/update_log.html");
	}
	
	/**
	 * 获取当前手机dpi
	 * 
	 * @return
	 */
	@SuppressWarnings("unused")
	private int getDeviceDpi() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// densityDpi is the screen's density bucket, such as 160, 240, 320 or 480.
		return dm.densityDpi;
	}
	/**
	 * @param textSize
	 * @param textFrom
	 * @return
	 */
	public SpannableStringBuilder setSpannableStringBuilder(
			int textSize, String textFrom) {

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				textFrom);
		// One pixel-size span covers the whole string and, being EXCLUSIVE_INCLUSIVE, also covers
		// text later inserted at its end.
		spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize), 0,
				textFrom.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		return spannableStringBuilder;
	}
	
	/**
	 * 初始化组件
	 * @return
	 */
	public boolean initWidget() {
		
		// Turns false only if a lookup or the listener setup throws.
		boolean bo_markers=true;
		try {
			m_rl_topLayout = (RelativeLayout) findViewById(R.id.activity_log_title_layout);
			mBackButton=(Button) findViewById(R.id.activity_log_button);
			mBackButton.setOnClickListener(new MyOnClickListener());
			m_webView=(WebView) findViewById(R.id.updatelog_web_view);
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
			bo_markers=false;
		}
		
		return bo_markers;
	}

	/**
	 * 设定自适应布局的高宽
	 * @param mRelativeLayout_topLayout
	 * @return
	 */
	public boolean setTopLayoutParams(RelativeLayout mRelativeLayout_topLayout) {
		boolean bo_markers = true;

		WindowManager wm = this.getWindowManager();
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);

		// Title bar height is 8% of this, truncated; for example, 800 px gives 64 px.
		int m_i_devicesHegiht_px = metric.heightPixels;
		
		try {
			LinearLayout.LayoutParams l_ll_bottomParams = 

					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							(int) (m_i_devicesHegiht_px * TOPLAYOUTHEIGHTPERCENAGE));

			mRelativeLayout_topLayout.setLayoutParams(l_ll_bottomParams);
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
			bo_markers = false;
		}
		return bo_markers;
	}
	
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			// Only the back button's id finishes the screen; other views are ignored.
			case R.id.activity_log_button:
				finish();
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the entry added in onCreate, before the superclass tears the activity down.
		CActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics agent sees this screen enter
		// and leave the foreground.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
