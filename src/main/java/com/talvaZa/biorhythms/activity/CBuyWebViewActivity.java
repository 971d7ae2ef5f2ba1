/*
 * Shows a payment page in a WebView, using a URL and order details passed as intent extras.
 * onCreate registers the activity with CActivityCollector, then reads the extras in initWidget and
 * configures and loads the WebView in setWebViewGoTo. When a page's title is exactly "OK", the
 * order ID, buy level and end time are written through CBuyerHelper and a success dialog is shown;
 * confirming it closes the activity. The back key steps back through web history and finishes once
 * the current URL equals firPage, which MyWebViewClient records from the second navigation it
 * intercepts.
 */
package com.talvaZa.biorhythms.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.user.CBuyerHelper;
import com.talvaZa.biorhythms.util.CustomDialogBuilder;
import com.belvivio.util.crash.CActivityCollector;
import com.umeng.analytics.MobclickAgent;

public class CBuyWebViewActivity extends Activity {
	private WebView mWebView;
	/** 已拦截的页面加载次数，初始为0 */
	private int firstPageFlag = 0;
	private ImageView m_backbButton;
	/**
	 * Filled from the extras in initWidget; the order ID is shown in the success dialog, and all
	 * three order values go to CBuyerHelper.
	 */
	private String m_str_url, m_str_orderID, m_str_buyLevel, m_str_endTime;
	/**
	 * The key's actual text is "SHOU_YIN_TAI_URL", so senders must use this constant rather than a
	 * spelling of its name.
	 */
	public static final String SHOW_YIN_TAI_URL = "SHOU_YIN_TAI_URL";
	public static final String ORDER_ID = "ORDER_ID";
	public static final String BUY_LEVEL = "BUY_LEVEL";
	public static final String END_TIME = "END_TIME";
	public static final String EMPTY = "";
	/** web history第一页的html路径 */
	private String firPage;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message what 995 shows a toast; all other messages are ignored.
			switch (msg.what) {
				case 995:
					Toast.makeText(CBuyWebViewActivity.this, "建立配置文件失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate and removed again in onDestroy.
		CActivityCollector.getInstance().addActivity(this);

		getActionBar().hide();
		super.onCreate(savedInstanceState);  
		try {  
			setContentView(R.layout.activity_web_home);  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		// A failure only shows a toast; setup continues with whatever fields initWidget managed to
		// assign.
		if (!initWidget()) {  
			Toast.makeText(this, "初始化组件出现异常", Toast.LENGTH_SHORT).show();  
		}  
		m_backbButton.setOnClickListener(new View.OnClickListener(){  
			
            public void onClick(View v){  
				//关闭页面
            	finish();
            }  
        });  
        if(!setWebViewGoTo(mWebView)){  
            Toast.makeText(this, "设置页面出现异常", Toast.LENGTH_SHORT).show();  
        }  
	}
	/** 
	 * 初始化各组件 
	 * 
	 * @return boolean是否初始化成功。 
	 */  
	private boolean initWidget() {  
		boolean result;  
		try {  
			m_backbButton = (ImageView) findViewById(R.id.activity_webhome_button);  
			mWebView = (WebView) findViewById(R.id.webview);  
			// getExtras returns null when the intent has no extras, which throws here and makes
			// initWidget return false.
			Bundle bundle = getIntent().getExtras();  
			m_str_url = bundle.getString(SHOW_YIN_TAI_URL);  
			m_str_orderID = bundle.getString(ORDER_ID);  
			m_str_buyLevel = bundle.getString(BUY_LEVEL);  
			m_str_endTime = bundle.getString(END_TIME);  
			// All four extras are required; an empty one gives false, but the values already read
			// stay assigned.
			if (TextUtils.isEmpty(m_str_url) || TextUtils.isEmpty(m_str_orderID)|| TextUtils.isEmpty(m_str_buyLevel)  
					|| TextUtils.isEmpty(m_str_endTime)) {  
				Log.e("", getClass().getSimpleName() + "页面接收到的参数有空值");  
				result = false;  
			} else {  
				result = true;  
			}  
		} catch (Exception e) {  
			e.printStackTrace();  
			result = false;  
		}  
		return result;  
	}  
	@Override  
	protected void onDestroy() {  
		super.onDestroy();  
		CActivityCollector.getInstance().removeActivity(this);  
	}  
	@SuppressLint("SetJavaScriptEnabled")  
	private boolean setWebViewGoTo(WebView mWebView) {  
		boolean result = true;  
		WebSettings webSettings = mWebView.getSettings();  
		webSettings.setJavaScriptEnabled(true);  
		// Saving passwords and form data is turned off for the payment page.
		webSettings.setSavePassword(false);  
		webSettings.setSaveFormData(false);  
		// Wide viewport with overview mode scales the page to fit the screen width.
		webSettings.setUseWideViewPort(true);   
		webSettings.setLoadWithOverviewMode(true);  
		try {  
			// The fallback URL is used only when the extra is empty, which initWidget has already
			// reported as a failure.
			if (m_str_url != null && !m_str_url.isEmpty()) {  
				mWebView.loadUrl(m_str_url);  
			} else {  
				mWebView.loadUrl("http://www.app-vendor.example/biorhythms/?biorhythms3.7");
			}  
			mWebView.setWebViewClient(new MyWebViewClient());  
			mWebView.setWebChromeClient(new MyWebChromeClient());  
		} catch (Exception e) {  
			e.printStackTrace();  
			result = false;  
		}  
		return result;  
	}  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean result = false;  
		// Only the back key is consumed; other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			getBackOrFinish();  
			result = true;  
		}  
		return result;  
	}  
	/** 
	 * 当webView goBack时，根据webView的总可以后退的页数，有不同效果。 
	 * 如果还没还到第一页，则继续goback，否则，点击后退关闭页面。 
	 */  
	private void getBackOrFinish() {  
		// If there is no history, back only finishes when the current URL already equals firPage,
		// and otherwise does nothing; while firPage is null the equals check is false and the
		// activity never finishes this way.
		if (mWebView.canGoBack()) {  
			mWebView.goBack();  
		}  
		String nowPageURL = mWebView.getUrl();  
		if (nowPageURL.equals(firPage)) {  
			finish();  
		}  
	}   

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) { // 动态获取页面标题

			super.onReceivedTitle(view, title);
			// The title must equal "OK" exactly, and every time such a title arrives the file is
			// written and the dialog shown again.
			if (title.equals("OK")) {
				createBuyerIni();
				showResultDialog();
			}
		}
	}

	/**
	 * 扩展WebViewClient这个类，重写WebViewClient的方法 这个类中的方法将会被WebView调用
	 */
	class MyWebViewClient extends WebViewClient {
		/**
		 * 
		 * WebView载入页面的时候调用
		 * 
		 */

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The first navigation passed here only increments the counter, the second stores its
			// URL as firPage, and later ones leave both unchanged.
			if (firstPageFlag == 0)  
				firstPageFlag++;  
			else if (firstPageFlag == 1) {  
				firPage = url;  
				firstPageFlag++;  
			}  
			// Loads the URL in this WebView and returns true, so links stay inside the activity
			// instead of opening elsewhere.
			view.loadUrl(url);
			return true;
		}
	}

	private void showResultDialog() {
			AlertDialog.Builder builder = CustomDialogBuilder.getCustomDialog(this);
			builder.setTitle("支付成功");
			builder.setIcon(android.R.drawable.ic_menu_info_details);
			builder.setMessage("您已成为专业版用户用户，可以使用高级功能，请妥善保存好您的订单号" + "\n"+ m_str_orderID);
			
			String okString = "确定";
			builder.setPositiveButton(okString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					finish();
				}
			});
			AlertDialog dialog = builder.create();
			// Outside touches do not dismiss it, but the back key can still cancel it without
			// calling finish.
			dialog.setCanceledOnTouchOutside(false);  
            dialog.show();  
            CustomDialogBuilder.dialogTitleLineColor(dialog, this);  
	}  
	public void createBuyerIni() {
		// Writes the order ID, buy level and end time received as extras.
		CBuyerHelper buyRecored = new CBuyerHelper(this, m_str_orderID, m_str_buyLevel, m_str_endTime);
		buyRecored.writeBuyerDataIntoFile();
	}
	public void onResume() {
		super.onResume();
		// MobclickAgent is told of each resume and pause, paired with the lifecycle calls.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
