/*
 * Shows a scrollable help text built from the helptext string array, with titles and body lines
 * sized for the screen density. onCreate runs four steps in order: initWidget looks up the views
 * and loads the array, setTopLayouHeight sizes the title bar, setTextContentSize turns the array
 * into sized spans appended to finalText, and sendDataIntoTextView puts finalText into the
 * TextView. Each step catches its own exceptions, reports them through CrashSender and returns
 * false, which onCreate turns into a toast. The back button finishes the activity.
 */
package com.talvaZa.biorhythms.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.SysApplication;
import com.belvivio.util.crash.CActivityCollector;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends Activity {

	private TextView mTextView;
	private RelativeLayout m_rl_topLayout;
	private Button mBackButton;
	private String[] m_str_help;
	private SpannableStringBuilder finalText;
	private static final double TOPLAYOUTHEIGHTPERCENAGE=0.08D;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CActivityCollector.getInstance().addActivity(this);
		
		// Layout inflation and the SysApplication registration share one try, so a failure in
		// either is reported without stopping onCreate.
		try {
			setContentView(R.layout.activity_help);
			// Registered here with SysApplication, in addition to CActivityCollector above.
			SysApplication.getInstance().addActivity(this);
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}

		if(!initWidget()){
			Toast.makeText(HelpActivity.this, "帮助页面初始化出现异常", Toast.LENGTH_SHORT).show();
		}
		if(!setTopLayouHeight(m_rl_topLayout)){
			Toast.makeText(HelpActivity.this, "帮助页面设置顶部容器高度出现异常", Toast.LENGTH_SHORT).show();
		}
		if(!setTextContentSize(finalText,m_str_help)){
			Toast.makeText(HelpActivity.this, "帮助页面设置文本域出现异常", Toast.LENGTH_SHORT).show();
		}
		if(!sendDataIntoTextView(finalText)){
			Toast.makeText(HelpActivity.this, "帮助页面向文本域填充文本出现异常", Toast.LENGTH_SHORT).show();
		}
		
	}

	public boolean initWidget() {
		
		boolean bo_markers=false;
		try {
			mTextView=(TextView) findViewById(R.id.activity_help_textView);
			// Lets the TextView scroll its own text, without a ScrollView.
			mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
			
			m_rl_topLayout = (RelativeLayout) findViewById(R.id.activity_help_title_layout);
			// finalText starts empty here and is filled later by setTextContentSize.
			finalText = new SpannableStringBuilder();
			m_str_help=getResources().getStringArray(R.array.helptext);

			mBackButton=(Button) findViewById(R.id.activity_help_button);
			mBackButton.setOnClickListener(new MyOnClickListener());
			bo_markers=true;

		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}
		return bo_markers;
	}
	public boolean sendDataIntoTextView(SpannableStringBuilder finalText){
		boolean bo_markers=false;
		try {
			mTextView.setText(finalText);
			bo_markers=true;
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}
		return bo_markers;
	}
	/**
	 * @param m_rl_topLayout
	 */
	public boolean setTopLayouHeight(RelativeLayout m_rl_topLayout) {
		
		boolean bo_markers=false;
		//屏幕尺寸
		WindowManager wm = this.getWindowManager();
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);

		// Title bar height is 8% of this value; for example, 1280 px gives (int)102.4 = 102 px.
		int devicesHeightPX = metric.heightPixels;
		try {
			m_rl_topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
							(int) (devicesHeightPX * TOPLAYOUTHEIGHTPERCENAGE)));
			bo_markers=true;
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}
		return bo_markers;
	}

	/**
	 * @param finalText
	 * @param m_str_help
	 */
	public boolean setTextContentSize(SpannableStringBuilder finalText, String[] m_str_help) {
		
		boolean bo_markers=false;
		int dpi=getDeviceDpi();
		
		double fTextRate= 1D;
		// Densities up to 240 dpi keep the base sizes, and above that sizes grow in proportion.
		// For example, 480 dpi gives a rate of 2.0, so titles become 56 px and body text 48 px.
		if(dpi > 240){
			fTextRate= dpi/240D;
		}
		
		int titleTextSize = (int)(28*fTextRate);
		
		try {
			int contentTextSize = (int)(24*fTextRate);
			
			// The code below expects exactly 13 entries: indexes 0 and 11 are titles, 3 to 9 get a
			// bullet prefix, and the rest are body paragraphs. With fewer entries an index throws
			// and the catch returns false. finalText then stays empty, because appending starts
			// only after every builder exists.
			SpannableStringBuilder[] spannableStringBuilder = new SpannableStringBuilder[m_str_help.length];
			
			spannableStringBuilder[0] = setSpannableStringBuilder(titleTextSize, m_str_help[0] + "\n\n");
			spannableStringBuilder[1] = setSpannableStringBuilder(contentTextSize, m_str_help[1] + "\n\n");
			spannableStringBuilder[2] = setSpannableStringBuilder(contentTextSize, m_str_help[2] + "\n\n");
			spannableStringBuilder[3] = setSpannableStringBuilder(contentTextSize, "    ●  " + m_str_help[3] + "\n\n");
			spannableStringBuilder[4] = setSpannableStringBuilder(contentTextSize, "    ●  " + m_str_help[4] + "\n\n");
			spannableStringBuilder[5] = setSpannableStringBuilder(contentTextSize, "    ●  " + m_str_help[5] + "\n\n");
			spannableStringBuilder[6] = setSpannableStringBuilder(contentTextSize, "    ●  " + m_str_help[6] + "\n\n");
			spannableStringBuilder[7] = setSpannableStringBuilder(contentTextSize, "    ●  " + m_str_help[7] + "\n\n");
			spannableStringBuilder[8] = setSpannableStringBuilder(contentTextSize, "    ●  " + m_str_help[8] + "\n\n");
			spannableStringBuilder[9] = setSpannableStringBuilder(contentTextSize, "    ●  " + m_str_help[9] + "\n\n");
			spannableStringBuilder[10] = setSpannableStringBuilder(contentTextSize, m_str_help[10] + "\n\n");
			spannableStringBuilder[11] = setSpannableStringBuilder(titleTextSize, m_str_help[11] + "\n\n");
			// The last entry ends with one newline instead of two, so no blank line trails the
			// text.
			spannableStringBuilder[12] = setSpannableStringBuilder(contentTextSize, m_str_help[12] + "\n");

			for (int i = 0; i < m_str_help.length; i++) {
				finalText.append(spannableStringBuilder[i]);
			}
			bo_markers=true;
			
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
		}
		
		return bo_markers;
	}

	
	/**
	 * 获取当前手机dpi
	 * @return
	 */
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
	public  SpannableStringBuilder  setSpannableStringBuilder(int textSize, String textFrom) {
		
		// One AbsoluteSizeSpan in pixels covers the whole string; EXCLUSIVE_INCLUSIVE also applies
		// it to text later inserted at the end.
		SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(textFrom);
		spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize), 0, textFrom.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	
		return spannableStringBuilder;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		CActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Only the back button's id is handled; clicks from any other view do nothing.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.activity_help_button:
				finish();
				break;
			}
		}
	}
}
