/*
 * Shows a web page in an in-app WebView with a back button. onCreate inflates the layout, and
 * initWidget looks up the views and reads the target address from the targetURL extra.
 * setWebViewGoTo then configures the view and loads that address, or a built-in default when the
 * extra is null or empty. Link clicks stay inside the same WebView through MyWebViewClient, and
 * both the back button and the hardware back key close the activity. The activity is registered
 * with two activity trackers on create and removed from both on destroy.
 */
package com.talvaZa.biorhythms.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.SysApplication;
import com.belvivio.util.crash.CActivityCollector;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends Activity {
	private Button m_backbButton;

	private String m_str_url;

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CActivityCollector.getInstance().addActivity(this);// 管理应用所有activity
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_webhome);
			SysApplication.getInstance().addActivity(this);// 管理activity
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
		}
		// Must run before setWebViewGoTo, which uses the mWebView and m_str_url set here.
		boolean bInit = initWidget();
		android.util.Log.e("", "购买页面初始化组件结果 --> " + bInit);//调试
		
		boolean result = setWebViewGoTo(mWebView);
		if(!result){
			Toast.makeText(this, "官网页面设置页面出现异常", Toast.LENGTH_SHORT).show();
		}
		m_backbButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private boolean initWidget() {
		boolean success;
		try {
			m_backbButton = (Button) findViewById(R.id.activity_webhome_button);
			mWebView = (WebView) findViewById(R.id.webview);
			m_str_url = getIntent().getStringExtra("targetURL");
			success = true;
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
			success = false;
		}
		return success;

	}
	/**
	 * webView处理，在网页点击连接时，不能打开系统的浏览器。
	 * */
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)// 重写WebViewClient
		{
			// Loading the URL here and returning true keeps navigation in this view instead of
			// handing it to an external browser.
			view.loadUrl(url);
			return true;
		}
	}

	/** 设置WebViewGoTO跳转，自适应窗口。 */
	private boolean setWebViewGoTo(WebView mWebView) {
		boolean success = true;
		WebSettings webSettings = mWebView
				.getSettings(); /* 定义WebView的显示设置对象 */
		// JavaScript is on, while local file access and saved passwords and form data are off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// A wide viewport with overview mode fits the page width to the screen, and zoom is
		// allowed with the built-in controls.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setBuiltInZoomControls(true);
		try {
			// A missing or empty extra falls back to the default page.
			if(m_str_url!=null && !m_str_url.isEmpty()){
				mWebView.loadUrl(m_str_url);
			}else{
				mWebView.loadUrl("http://www.vendor-site.example/biorhythms/?biorhythms3.7");// webview加载地址
			}
			mWebView.setWebViewClient(new MyWebViewClient());
		} catch (Exception e) {
			new CrashSender(this, e).sendException();
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity at once instead of stepping through the WebView history; other
		// keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}

		return false;
	}
	@Override
	protected void onDestroy() {
		// Removes the activity from both trackers it was added to in onCreate.
		CActivityCollector.getInstance().removeActivity(this);// 管理应用所有activity
		SysApplication.getInstance().remove(this);// 管理activity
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

}
