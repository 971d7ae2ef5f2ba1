/*
 * Collects a feedback text and an optional contact from two edit boxes and emails them on a
 * background thread, with a device summary as the mail subject. The submit listener reads the
 * boxes and shows a progress dialog when a network is up. It then starts a thread that calls
 * sendMyOwnMail and posts a result code of 1, 0 or -1 to handler, which on the UI thread dismisses
 * the dialog and either clears the boxes or shows a toast. setTopLayoutParams must run before a
 * send, because it stores the screen size that getSysInfo writes into the subject.
 */
package com.talvaZa.biorhythms.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.util.CYouMengStatistics;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.mail.MultiMailsender;
import com.belvivio.util.crash.CActivityCollector;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedBackActivity extends Activity {
	private RelativeLayout mRelativeLayout_topLayout;
	private EditText mEditText_feedBackContents, mEditText_conntct;
	private String m_str_feedBackContents, m_str_conntct;
	private Button mBackButton;
	private Button submit_button;
	/**
	 * Share of the screen height given to the title bar; for example, a 1920 px tall screen gets a
	 * bar of (int)(1920 × 0.08) = 153 px.
	 */
	private static final double TOPLAYOUTHEIGHTPERCENAGE=0.08D;
	private static final String EAMILADDRESS1="feedback@mail.example";
	private static final String EAMILADDRESS1PASSWORD="YOUR_MAIL_PASSWORD";
	/**
	 * SMTP host that sendMyOwnMail pairs with port 25 and login validation.
	 */
	private static final String EAMILSMTP="smtp.exmail.qq.com";
	private static final String EAMILADDRESS2="receiver@mail.example";//发送反馈
	
	/**
	 * Screen height and width in pixels, stored by setTopLayoutParams and written into the mail
	 * subject by getSysInfo; both stay 0 until setTopLayoutParams has run.
	 */
	private int m_i_devicesHegiht_px;//在获取信息时，获得屏幕尺寸
	private int m_i_devicesWidth_px;//在获取信息时，获得屏幕尺寸
	/**
	 * Stays null when no network was found at the first click, which is why the -1 branch of
	 * handler checks it before dismissing.
	 */
	private ProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Paired with removeActivity in onDestroy, so the collector only holds live instances.
		CActivityCollector.getInstance().addActivity(this);
		
		// initWidgte must come first, since the next call and both listeners use the views it
		// looks up; a failure only shows a toast and onCreate carries on.
		if(!initWidgte()){
			Toast.makeText(FeedBackActivity.this, "反馈页页初始化组件出现异常", Toast.LENGTH_SHORT).show();
		}
		// Besides sizing the title bar, this records the screen size used later in the mail
		// subject.
		if(!setTopLayoutParams(mRelativeLayout_topLayout)){
			Toast.makeText(FeedBackActivity.this, "反馈页设置顶部高度容器出现异常", Toast.LENGTH_SHORT).show();
		}
		//监听发送
		submit_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 统计反馈按钮点击
				CYouMengStatistics.clickFeedBackBtn(FeedBackActivity.this);
				// An empty contact box sends an empty contact line.
				if(!TextUtils.isEmpty(mEditText_conntct.getText())){
					m_str_conntct = mEditText_conntct.getText().toString().trim();
				}else{
					m_str_conntct = "";
				}
				
				// TextUtils.isEmpty only checks for length 0, so text made only of spaces passes
				// here and is sent trimmed to an empty body; truly empty text returns with a
				// prompt before any dialog or thread starts.
				if(!TextUtils.isEmpty(mEditText_feedBackContents.getText())){
					m_str_feedBackContents = mEditText_feedBackContents.getText().toString().trim();

				}else{
					Toast.makeText(FeedBackActivity.this, "您宝贵的意见是我们最大的动力，写下您的意见吧", Toast.LENGTH_SHORT).show();
					return;
				}	
				
				if(isConnect(FeedBackActivity.this)){
					// The progress dialog is shown only when there is a network.
					progressDialog = ProgressDialog.show(FeedBackActivity.this, "请稍等...", "反馈发送中...", true);
				}
				
				// Mail goes out on a separate thread because Android does not allow network calls
				// on the main thread; the two string fields it reads were set on the UI thread
				// just before start.
				new Thread(){
					public void run() {

						Message message = new Message();
						boolean sent = sendMyOwnMail(m_str_feedBackContents, m_str_conntct);
						//成功
						if(sent&&
								isConnect(FeedBackActivity.this)){
							message.what = 1;
						}
						//失败
						if(!sent){
							message.what = 0;
						}
						//无网络
						if(!isConnect(FeedBackActivity.this)){
							message.what = -1;
						}
						
						// Only the code is passed on; handler runs on the UI thread, where dialogs
						// and views may be touched.
						handler.sendEmptyMessage(message.what);
					};
				}.start();

		}});
		
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

		}});

	}

	/**
	 * 处理发送结果
	 */
	Handler handler = new Handler(){
		// Created in a field initializer, so it is bound to the main thread's looper on which the
		// activity is built. Case 1 clears both boxes without a toast, while case 0 keeps the text
		// so the user can try again.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				Toast.makeText(FeedBackActivity.this, "反馈发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				progressDialog.dismiss();
				mEditText_feedBackContents.setText("");
				mEditText_conntct.setText("");
				break;
			case -1:
				// 发送中断网时关掉发送中的对话框
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				//要在用户手机界面友好显示
				Toast.makeText(FeedBackActivity.this, "请查看网络连接", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 判断网络是否已经连接
	 */
	public static boolean isConnect(Context ctx) {
		try {
			// Returns true only if an active network exists, reports itself connected and is in
			// the CONNECTED state; any exception is reported through CrashSender and yields false.
			ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null&& info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			new CrashSender(ctx,e).sendException();
		}
		return false;
	}
	/**
	 * 发送反馈邮件
	 */
	public boolean sendMyOwnMail(String m_str_feedBackContents,String m_str_conntct) {
		
		// Turns false only when a step below throws; a normal return from both send calls counts
		// as sent.
		boolean bo_marker = true;

		try {

			MultiMailsender.MultiMailSenderInfo mailInfo = new MultiMailsender.MultiMailSenderInfo();
		
			mailInfo.setMailServerHost(EAMILSMTP);//设置邮箱服务器
			mailInfo.setMailServerPort("25");//设置端口
			mailInfo.setValidate(true);
			mailInfo.setUserName(EAMILADDRESS1);//用户名
			mailInfo.setPassword(EAMILADDRESS1PASSWORD);//密码
			mailInfo.setFromAddress(EAMILADDRESS1);//发送人地址
			mailInfo.setToAddress(EAMILADDRESS1);//接收人地址
			
			//主题和内容
			if(m_str_feedBackContents!=null){
				
				String mailSubject=getSysInfo();
				mailInfo.setSubject(mailSubject);

				//再添加其它信息
				mailInfo.setContent(m_str_feedBackContents+"\n"+m_str_conntct);
			}
			
			String[] receivers = new String[] { EAMILADDRESS1, EAMILADDRESS2};  //设置邮件的接收方

			// The cc list is the very same array object as the receiver list.
			String[] ccs = receivers;//抄送方与接收方相同
			
			mailInfo.setReceivers(receivers);  //将接受方的数据导入 mailInfo 中。
			mailInfo.setCcs(ccs);  //将抄送方的数据导入 mailInfo 中。
			
			//这个类主要来发送邮件
			com.talvaZa.biorhythms.util.mail.MultiMailsender sms = new com.talvaZa.biorhythms.util.mail.MultiMailsender();
			// Both send calls run in order with the same mailInfo; an exception from either skips
			// the rest and makes the method return false.
			sms.sendTextMail(mailInfo);//发送文本格式
			com.talvaZa.biorhythms.util.mail.MultiMailsender.sendMailtoMultiCC(mailInfo);

		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
			bo_marker = false;
		}
		
		return bo_marker;
	}

	/**
	 * 获取设备信息，用作邮件主题
	 */
	public String getSysInfo() {
		String str_sysInfo = null;

		try {
			
			// Time is taken when the subject is built, which happens on the worker thread at send
			// time.
			String mailTime = getSendTime();
			
			//获取手机硬件参数
			String phoneModel = android.os.Build.MODEL;
			String phoneProducer = android.os.Build.MANUFACTURER;
			// Build.VERSION.SDK holds the API level as a string.
			String phoneSDKAPILevel = android.os.Build.VERSION.SDK;
			String phonePlatForm = android.os.Build.VERSION.RELEASE;
			
			// Any null value becomes "unknown", so the concatenation below never prints "null".
			if(mailTime==null){
				mailTime = "unknown";
			}
			if(phoneModel==null){
				phoneModel = "unknown";
			}
			if(phoneProducer==null){
				phoneProducer = "unknown";
			}

			if(phoneSDKAPILevel==null){
				phoneSDKAPILevel = "unknown";
			}

			if(phonePlatForm==null){
				phonePlatForm = "unknown";
			}
			// Screen size is written height first, e.g. "1920x1080", and reads "0x0" if
			// setTopLayoutParams never ran.
			str_sysInfo = "来自 "+ "厂商"+phoneProducer+ " 型号"+ phoneModel + " 系统版本" + 
			
			phoneSDKAPILevel  + " 平台"+ phonePlatForm +" 屏幕大小为 "+
				
			m_i_devicesHegiht_px +"x"+ m_i_devicesWidth_px +"于"+ mailTime;
			
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
			// On any exception the subject becomes a fixed error text, so the method never returns
			// null.
			str_sysInfo = "获取系统信息出错";
		}

		return str_sysInfo;
	}
	
	//获取发送时间
	public String getSendTime(){

		Date date=new Date(System.currentTimeMillis());
		// Formats in the default time zone with a 24-hour clock, as year-month-day
		// hour:minute:second.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString=simpleDateFormat.format(date);
		
		return dateString;
	}
	
	/**
	 * Looks up the five views this activity uses; only a thrown exception makes it return false.
	 */
	public boolean initWidgte() {
		boolean bo_markers=true;
		int i_markers=0;
		try {
			mRelativeLayout_topLayout = (RelativeLayout) findViewById(R.id.activity_feedBack_title_layout);
			mEditText_feedBackContents=(EditText) findViewById(R.id.feedback_content_edit);
			mEditText_conntct=(EditText) findViewById(R.id.feedback_contact_edit);
			submit_button=(Button) findViewById(R.id.submit_button);
			mBackButton=(Button) findViewById(R.id.activity_feedBack_button);
			// Reached only after every lookup, so i_markers stays 0 whenever the try block was
			// left early.
			i_markers=1;
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
			bo_markers=false;
		}
		if(i_markers!=1){
			bo_markers=false;
		}

		return bo_markers;
	}
	
	public boolean setTopLayoutParams(RelativeLayout mRelativeLayout_topLayout) {
		boolean bo_markers = true;
		int i_markers = 0;
		
		// Screen size is read outside the try, so both fields are filled even if applying the
		// layout params fails.
		WindowManager wm = this.getWindowManager();
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);

		m_i_devicesHegiht_px = metric.heightPixels;
		m_i_devicesWidth_px = metric.widthPixels;
		
		try {
			// Width fills the parent, and height is 8% of the screen height, truncated to whole
			// pixels.
			LinearLayout.LayoutParams l_ll_bottomParams = 
					
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
							(int) (m_i_devicesHegiht_px * TOPLAYOUTHEIGHTPERCENAGE));	

			mRelativeLayout_topLayout.setLayoutParams(l_ll_bottomParams);

			i_markers = 1;
		} catch (Exception e) {
			new CrashSender(this,e).sendException();
			e.printStackTrace();
			bo_markers = false;
		}
		
		if (i_markers != 1) {
			bo_markers = false;
		}
		return bo_markers;

	}
	
	/**
	 * 发送完成后，弹出对话框
	 */
	protected void upmitSuccessDialog() {
		
		// Confirming clears both boxes, the same end state as result code 1 in handler.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("反馈发送成功");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mEditText_feedBackContents.setText("");
				mEditText_conntct.setText("");
			}
		});
        builder.create().show();
    }
	/**
	 * 发送失败后，弹出对话框
	 */
	protected void upmitFailDialog() {
		
		// Only closes itself; the text stays in the boxes.
		AlertDialog.Builder builderr = new AlertDialog.Builder(this);
        builderr.setMessage("反馈发送失败,请优先查看网络状况");
        builderr.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
        builderr.create().show();
    }
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// Removes the entry added in onCreate.
		CActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics agent learns when this screen
		// comes to the front and when it leaves.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
