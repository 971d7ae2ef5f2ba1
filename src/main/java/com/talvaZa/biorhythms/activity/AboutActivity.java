/*
 * Shows the app's About page: a list of actions whose items and order depend on whether
 * CAuthorityCheckor reports the user as a buyer, plus a bottom bar for switching pages. Restoring
 * a purchase, fetching an order number and adding a phone each check the network, show the shared
 * progress dialog, and then run a CBuyUtil request on a new thread. That thread posts a Message to
 * mHandler, which dismisses the progress dialog, stores buyer data through CBuyerHelper where
 * needed, and reports through the shared m_goodsInfoDialog. onCreate must build both dialogs
 * before any item is tapped, and onResume rebuilds the list so isBuyed and the item positions stay
 * in step.
 */
package com.talvaZa.biorhythms.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.user.CAuthorityCheckor;
import com.talvaZa.biorhythms.user.CBuyUtil;
import com.talvaZa.biorhythms.user.CBuyerHelper;
import com.talvaZa.biorhythms.util.CCheckNetworkUtil;
import com.talvaZa.biorhythms.util.CGetPhoneUniqueID;
import com.talvaZa.biorhythms.util.CYouMengStatistics;
import com.talvaZa.biorhythms.util.CrashSender;
import com.talvaZa.biorhythms.util.WebSituation;
import com.belvivio.util.crash.CActivityCollector;
import com.belvivio.util.update.CUpdateManager;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity{
	// 底部布局占屏幕高度的比例
	private final static double BOTTTOMLAYOUTHEIGHTPERCENAGE = 0.12;
	// 顶部和底部布局容器
	private LinearLayout m_ll_bottomLayout;
	private RelativeLayout m_rl_aboveLayout;
	
	// 底部 三个按钮
	private Button m_btn_buttonFirstPage;
	private Button m_btn_buttonSetPage;
	private Button m_btn_buttonAboutPage;
	
	// 列表
	private ListView m_lv_listView;
	
	// 条目文字
	private String []m_str_array;	
	/**
	 * A new adapter is put here each time refreshListShow runs; isBuyed, which the adapter and the
	 * click listener both read, stays false until the first onResume.
	 */
	private MyListAdapter listAdapter;
	
	// 检查用户是否购买
	private boolean isBuyed = false;
	
	// 联网获取商品信息 的dialog
		private ProgressDialog m_linkNetprogressDialog;
		
		// 给用户显示商品信息的dialog
		private AlertDialog m_goodsInfoDialog;
		
		// 恢复购买时， 获得 订单号 的 key
		private final static String GET_ORDER_ID_OK = "3";
		/**
		 * These are Bundle keys, not message codes: getBuyedOrderID stores the order ID under "3"
		 * or the error text under "-3", and the GET_ORDER_ID case tries the success key first.
		 */
		private final static String GET_ORDER_ID_FAILED = "-3";
		
		// 添加手机 的Dialog
		private AlertDialog m_addPhoneDialog;
		
		/**
		 * Message codes for the add-phone request; the payload travels under ADD_PHONE_INFO, as a
		 * String[] of order ID, level and end time on success or as an error string on failure.
		 */
		private final static int ADD_PHONE_OK = 4;
		private final static int ADD_PHONE_FAILED = -4;
		
		private static final String ADD_PHONE_INFO = "ADD_PHONE_INFO";

	// What: 恢复购买成功时
		// what
		private final static int GET_GOODS_INFO_OK = 1;
		/**
		 * Message codes for restoring a purchase; both carry their payload under the key
		 * goods_info, as a String[] on success and as an error string on failure.
		 */
		private final static int GET_GOODS_INFO_FAILED = -1;
		/**
		 * One code covers both outcomes of the order-ID request; only the Bundle key tells them
		 * apart.
		 */
		private static final int GET_ORDER_ID = 2;
		/**
		 * Created as a field, so it binds to the looper of the thread that constructs the
		 * activity, which is the main thread; worker threads hand their results here instead of
		 * touching views.
		 */
		@SuppressLint("HandlerLeak")  
	    Handler mHandler = new Handler() {
	    			
			@Override
			public void handleMessage(Message msg){
				// Runs on the main thread; every case first dismisses the progress dialog that the
				// matching request showed before starting its worker thread. A reply that comes
				// after the user left the page shows no dialog.
				switch (msg.what){	
				case GET_GOODS_INFO_OK:
					m_linkNetprogressDialog.dismiss();
					// The array order is set by recoverBuy's worker: order ID, buy level, end
					// time.
					String []shuzu = msg.getData().getStringArray("goods_info");
					CBuyerHelper cBuyerHelper = new CBuyerHelper(AboutActivity.this, shuzu[0], shuzu[1], shuzu[2]);
					
					// Persists the recovered purchase; after a successful write, the
					// refreshListShow call below can see the user as a buyer and switch to the
					// shorter buyer list.
					if (cBuyerHelper.writeBuyerDataIntoFile()) {
						m_goodsInfoDialog.setMessage("恢复成功！");
					}
					else {
						m_goodsInfoDialog.setMessage("抱歉，恢复失败，请稍后再试");
					}
					if (!isFinishing()) m_goodsInfoDialog.show();
					refreshListShow();
					break;
					
				case GET_GOODS_INFO_FAILED:
					m_linkNetprogressDialog.dismiss();
					m_goodsInfoDialog.setMessage(msg.getData().getString("goods_info"));
					if (!isFinishing()) m_goodsInfoDialog.show();
					break;
					
				case GET_ORDER_ID:
					m_linkNetprogressDialog.dismiss();
					String orderID = msg.getData().getString(GET_ORDER_ID_OK);
					if (orderID != null) {
						m_goodsInfoDialog.setMessage("您的订单号为:\n" + orderID);
					}
					else {
						// 获取失败时显示错误信息
						m_goodsInfoDialog.setMessage(msg.getData().getString(GET_ORDER_ID_FAILED));
					}
					if (!isFinishing()) m_goodsInfoDialog.show();
					break;
					
				case ADD_PHONE_OK:
					m_linkNetprogressDialog.dismiss();
					// Same three-element layout as the restore case, filled by the worker started
					// in addNewPhone.
					String []infoAddNew = msg.getData().getStringArray(ADD_PHONE_INFO);
					CBuyerHelper cBuyerHelpernew = new CBuyerHelper(AboutActivity.this, 
																	infoAddNew[0], 
																	infoAddNew[1], 
																	infoAddNew[2]);
					if (cBuyerHelpernew.writeBuyerDataIntoFile()) {
						m_goodsInfoDialog.setMessage("添加成功！");
					}
					else {
						m_goodsInfoDialog.setMessage("添加失败，请稍后再试");
					}
					if (!isFinishing()) m_goodsInfoDialog.show();
					refreshListShow();
					break;
				case ADD_PHONE_FAILED:
					m_linkNetprogressDialog.dismiss();
					m_goodsInfoDialog.setMessage(msg.getData().getString(ADD_PHONE_INFO));
					if (!isFinishing()) m_goodsInfoDialog.show();
					break;
				default:
					break;
				}
				
			}
		};
		
		
		// for return data
	    private final String GOODS_INFO = "goods_info";


	// END What: 恢复购买成功时
	
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Registers with the shared CActivityCollector; onDestroy removes it again.
		CActivityCollector.getInstance().addActivity(this);
		

	   	initWidget();	// 初始化组件
	   	
		// 设置上部参数
	   	if (!setAboveLayoutParams(m_rl_aboveLayout)) {
	   		Toast.makeText(this, "关于页面设置上部logo容器出现异常", Toast.LENGTH_SHORT).show();
	   	}
	   	// 设置底部参数
	   	if (!setBottomLayoutParams(m_ll_bottomLayout)) {
	   		Toast.makeText(this, "关于页面设置顶部高度容器出现异常", Toast.LENGTH_SHORT).show();
	   	}
		
        //底部切换监听事件
 		m_btn_buttonFirstPage.setOnClickListener(new MyOnClickListener());
 		m_btn_buttonAboutPage.setOnClickListener(new MyOnClickListener());
 		m_btn_buttonSetPage.setOnClickListener(new MyOnClickListener());
 		
 		// m_str_array comes from initWidget here; onResume replaces this adapter right after with
 		// one built by refreshListShow.
 		listAdapter = new MyListAdapter(m_str_array);
 		m_lv_listView.setAdapter(listAdapter);
 		m_lv_listView.setOnItemClickListener(new MyOnItemClickListener());
 		
		// The progress dialog and the goods dialog are created once and reused by every network
		// request and every handler case, so they must exist before any list item can be tapped.
		m_linkNetprogressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		m_linkNetprogressDialog.setTitle("提示：");
		m_linkNetprogressDialog.setMessage("正在获取信息，请稍后。。。");
		
		AlertDialog.Builder goodsBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		goodsBuilder.setTitle("商品信息：");
		goodsBuilder.setMessage("订单号为：没有购买商品信息");
		goodsBuilder.setPositiveButton("确定", null);
		m_goodsInfoDialog = goodsBuilder.create();
		
	}



	
	
	// 初始化控件
		public void initWidget() {
			
			// 检查用户是否购买
			CAuthorityCheckor mCAuthorityCheckor = new CAuthorityCheckor(this);
			// Chooses only the initial labels; isBuyed itself is set in refreshListShow.
			boolean isBuyer = mCAuthorityCheckor.isBuyer();
			
			if (isBuyer) {
				m_str_array = new String[]{"意见反馈","去评分", "帮助",  "检查更新", "获取订单号", "更新日志", "前往官网"};
			}
			else {
				m_str_array = new String[]{"升级专业版", "恢复购买", "添加新手机", "意见反馈", "去评分", "帮助", "检查更新", "更新日志", "前往官网"};
			}
			
			
			// 底部三个 按钮
			m_btn_buttonFirstPage = (Button)findViewById(R.id.firstActivity_btn);
			m_btn_buttonAboutPage = (Button)findViewById(R.id.aboutActivity_btn);
			m_btn_buttonSetPage = (Button)findViewById(R.id.setActivity_btn);
			// Marks the About tab as the current page with its colour and selected icon.
			m_btn_buttonAboutPage.setTextColor(Color.rgb(37, 149, 243));
			m_btn_buttonAboutPage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.info48_selected, 0, 0);
			
			
			m_lv_listView = (ListView)findViewById(R.id.about_activity_list);
			
			
			// 布局容器
			m_ll_bottomLayout = (LinearLayout)findViewById(R.id.activity_about_bottom_layout);
			m_rl_aboveLayout = (RelativeLayout)findViewById(R.id.aboutActivity_above_layout);
			
			
		}
		
		
		@Override
		protected void onDestroy() {
			CActivityCollector.getInstance().removeActivity(this);
			super.onDestroy();
			
			// Dialogs still showing when the activity is destroyed are dismissed so their windows
			// do not outlive it.
			if (m_linkNetprogressDialog != null && m_linkNetprogressDialog.isShowing()) {
				m_linkNetprogressDialog.dismiss();
			}
			
			if (m_goodsInfoDialog != null && m_goodsInfoDialog.isShowing()) {
				m_goodsInfoDialog.dismiss();
			}
			
			if (m_addPhoneDialog != null && m_addPhoneDialog.isShowing()) {
				m_addPhoneDialog.dismiss();
			}
			
		}


		/**
		 * Ignores its argument and just finishes, which returns to the activity beneath in the
		 * back stack.
		 */
		public void goFirstActivityWithNothing(Intent intent){
			finish();
		}
		/**
		 * Ignores its argument and opens SetActivity on top of this page without finishing it.
		 */
		public void goSetActivityWithNothing(Intent intent){
			Intent intent2 = new Intent(this, SetActivity.class);
			startActivity(intent2);
		}
	
		
	    
	    class MyOnItemClickListener implements AdapterView.OnItemClickListener{
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Positions follow the array that refreshListShow built for the same isBuyed
				// value; for example, position 4 is the order-ID item for a buyer but the rating
				// item for a non-buyer.
				if (AboutActivity.this.isBuyed) {
					switch (position){
		 			case 0:
		 				AboutActivity.this.feedBack();
		 				break;
		 			case 1:
		 				pingfen();
		 				break;
		 			case 2:
		 				checkHelp();
		 				break;
		 			case 3:
		 				versionUpdate();
		 				break;
		 			case 4:
		 				CYouMengStatistics.clickGetOrderID(AboutActivity.this);
		 				// 获取订单号
		 				AboutActivity.this.getBuyedOrderID();
		 				break;
		 			case 5:
		 				checkUpdateLog();
		 				break;
		 			case 6:
		 				startWebView("http://www.appmaker.example/biorhythms/?biorhythms3.7");
		 				break;

		 				
		 			default:
		 				break;
		 			}
				}
				else {
				
		 			switch (position){
		 			case 0:
		 				// In the non-buyer layout, indices 0 to 2 are the purchase, restore and
		 				// add-phone items, and the items shared with the buyer list follow from
		 				// index 3.
		 				Intent intent2 = new Intent(AboutActivity.this, CBuyActivity.class);
						startActivity(intent2);
		 				break;
		 			case 1:
		 				CYouMengStatistics.clickHuifugoumai(AboutActivity.this);
		 				recoverBuy();
		 				break;
		 			case 2:
		 				
		 				addBuyedNewPhone();
		 				break;
		 			case 3:
		 				AboutActivity.this.feedBack();
		 				break;
		 				
		 			case 4:
		 				pingfen();
		 				break;
		 			case 5:
		 				checkHelp();
		 				break;
		 			case 6:
		 				versionUpdate();
		 				break;
		 			case 7:
		 				checkUpdateLog();
		 				break;
		 			case 8:
		 				startWebView("http://www.appmaker.example/biorhythms/?biorhythms3.7");
		 				break;
		 			default:
		 				break;
		 			}
				}
				
			}
	    	
	    }
	    
	    class MyListAdapter extends BaseAdapter{
	    	
	    	private String []array;
	    	private LayoutInflater inflater;
	    	
	    	public MyListAdapter(String array[]){
	    		this.array = array;
	    		inflater = LayoutInflater.from(AboutActivity.this);
	    	}
	    	
	    	@Override
			public int getCount() {
				return array.length;
			}

			@Override
			public Object getItem(int position) {
				// Returns the boxed position, not the label.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				if (convertView == null)
					convertView = inflater.inflate(R.layout.about_list_item, null);
				TextView textView = (TextView)convertView.findViewById(R.id.text);
				
				String strForSetting = array[position];
				
				// The label in the array is overridden by isBuyed, so the restore/order-ID slot
				// shows the current buyer state even when the array came from an earlier check.
				if (strForSetting.equals("恢复购买") || strForSetting.equals("获取订单号")) {
					if (isBuyed) {
						strForSetting = "获取订单号";
					}
					else {
						strForSetting = "恢复购买";
					}
				}
				
				textView.setText(strForSetting);
				
				// The first and last rows get their own top and bottom backgrounds; in a one-item
				// list, position 0 takes the top one.
				if (position == 0) {
					setBackgroundDrawable(convertView, R.drawable.list_top_selector);
				}
				else if (position == array.length - 1) {
					setBackgroundDrawable(convertView, R.drawable.list_bottom_selector);
				}
				else {
					setBackgroundDrawable(convertView, R.drawable.list_rect_selector);
				}
				return convertView;
			}
			
			private void setBackgroundDrawable(View view, int resID){
				// Uses the Resources.getDrawable and View.setBackgroundDrawable forms that take no
				// theme argument.
				Drawable drawable = getResources().getDrawable(resID);
				view.setBackgroundDrawable(drawable);
			}

	    }
	    
	    
	    
	    
		
		/**
		 * Sizes the bottom bar to 12% of the display height and pins it to the parent's bottom; an
		 * exception is reported through CrashSender and becomes a false return, which onCreate
		 * shows as a toast.
		 */
		public boolean setBottomLayoutParams(LinearLayout m_ll_bottomLayout){
			WindowManager windowManager = getWindowManager();
			DisplayMetrics metric = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metric);
			int m_i_devicesHegiht_px = metric.heightPixels;
			boolean result = true;
			try {
				RelativeLayout.LayoutParams ll_bottom_linearParams = 
								new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
										(int)(m_i_devicesHegiht_px * BOTTTOMLAYOUTHEIGHTPERCENAGE));
				ll_bottom_linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				m_ll_bottomLayout.setLayoutParams(ll_bottom_linearParams);
				
			} catch (Exception e) {
				result = false;
				// 发送异常信息
				new CrashSender(this, e).sendException();
				e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * The About button also gets this listener but has no case, so tapping it does nothing;
		 * the intent field stays null and is only passed to goFirstActivityWithNothing, which
		 * ignores it.
		 */
		class MyOnClickListener implements View.OnClickListener{
			Intent intent = null;
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
        		case R.id.firstActivity_btn:
        			goFirstActivityWithNothing(intent);
  
        			break;
        		case R.id.setActivity_btn:
        			// This local intent shadows the field; finishing here means the SoftCenter
        			// page replaces this one instead of stacking on it.
        			Intent intent = new Intent(AboutActivity.this, SoftCenter.class);
        			startActivity(intent);
        			finish();
        			break;
        			
        		
        		default:
        			break;
        		}
				
			}

			
			
		}
		
		
		/**
		 * Sets the top logo area to 30% of the display height, for example (int)(1920 * 0.3) = 576
		 * pixels, using LinearLayout params; a failure is reported through CrashSender and returns
		 * false.
		 */
		public boolean setAboveLayoutParams(RelativeLayout m_rl_aboveLayout){
			WindowManager windowManager = getWindowManager();
			DisplayMetrics metric = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metric);
			int m_i_devicesHegiht_px = metric.heightPixels;
			boolean result = true;
			try {
				LinearLayout.LayoutParams rl_above_linearParams = 
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
										(int)(m_i_devicesHegiht_px * 0.3));
				m_rl_aboveLayout.setLayoutParams(rl_above_linearParams);
				
			} catch (Exception e) {
				// 发送异常信息
				new CrashSender(this, e).sendException();
				result = false;
				e.printStackTrace();
			}
			return result;
		}
		
		
		/**
		 * 
		 * @param url 网址
		 */
		private void startWebView(String url){
			// The click is reported before the URL check, so a null or empty URL is still counted
			// but opens nothing.
			CYouMengStatistics.clickGuanwang(this);
			Intent intent = new Intent(this, WebViewActivity.class);
			if (url != null && !url.isEmpty()) {
				// Passes the address under the extra key targetURL.
				intent.putExtra("targetURL", url);
				startActivity(intent);
			}
		}
		
		
		
	
		// 恢复购买
		private void recoverBuy() {
			/**
			 * 检查网络是否联通
			 */
			CCheckNetworkUtil mCheckNetworkUtil = new CCheckNetworkUtil(this);
			// Without a connection, only the network dialog is shown; no progress dialog appears
			// and no thread starts.
			if (mCheckNetworkUtil.CheckNetworkState()) {
				m_linkNetprogressDialog.show();
				// 子线程
				CGetPhoneUniqueID uId = new CGetPhoneUniqueID();
				// Device identifiers are read on the main thread and captured as finals for the
				// worker.
				final String imei = uId.getIMEI(this);
				final String netcar = uId.getWICARD(this);
				final String hid = uId.getPhoneID(this);
				new Thread(){

					@Override
					public void run() {
						
						CBuyUtil buyUtil = new CBuyUtil();
						String result = buyUtil.huiFuGouMai(imei, netcar, hid);

						Message message = Message.obtain();
						Bundle bundle = new Bundle();
						// A null result from huiFuGouMai means failure; the error text then comes
						// from getErrorInfo on the same CBuyUtil instance, and on success the
						// order fields come from that instance too.
						if (result == null) {
							message.what = GET_GOODS_INFO_FAILED;
							bundle.putString(GOODS_INFO, buyUtil.getErrorInfo());
						}
						else {
							message.what = GET_GOODS_INFO_OK;
							String id = buyUtil.getOrderID(), 
									level = buyUtil.getBuyLv(),
									endTime = buyUtil.getEndTime();
							String [] info = new String[]{id,  level, endTime};
							bundle.putStringArray(GOODS_INFO, info);
						}
						message.setData(bundle);
						mHandler.sendMessage(message);
						
					}
					
		 	   	 }.start();
		 	   }
		 	   else {
		 		  mCheckNetworkUtil.openInternetDialog();
		 	   }
		}
		
		/**
		 * 当用户已经购买后， 获取 购买订单号
		 */
		public void getBuyedOrderID() {
			/**
			 * 检查网络是否联通
			 */
			CCheckNetworkUtil mCheckNetworkUtil = new CCheckNetworkUtil(this);
			if (mCheckNetworkUtil.CheckNetworkState()) {
				m_linkNetprogressDialog.show();
				// 子线程
				CGetPhoneUniqueID uId = new CGetPhoneUniqueID();
				final String imei = uId.getIMEI(this);
				final String netcar = uId.getWICARD(this);
				final String hid = uId.getPhoneID(this);
				new Thread(){

					@Override
					public void run() {
						
						CBuyUtil buyUtil = new CBuyUtil();
						// Sends the same huiFuGouMai request as recoverBuy but passes on only the
						// order ID.
						String result = buyUtil.huiFuGouMai(imei, netcar, hid);
						
						// Logs with an empty tag, and records only whether a result came back.
						Log.e("", "获取订单号返回 -->" + (result != null));
						
						Message message = Message.obtain();
						Bundle bundle = new Bundle();
						message.what = GET_ORDER_ID;
						if (result == null) {
							
							bundle.putString(GET_ORDER_ID_FAILED, buyUtil.getErrorInfo());
						}
						else {
							bundle.putString(GET_ORDER_ID_OK, buyUtil.getOrderID());
						}
						message.setData(bundle);
						mHandler.sendMessage(message);
						
					}
					
		 	   	 }.start();
		 	   }
		 	   else {
		 		  mCheckNetworkUtil.openInternetDialog();
		 	   }
		}
		
		
		/**
		 *	Change the buy level when the user added a new phone
		 */
		private void addBuyedNewPhone(){
			/**
			 * 检查网络是否联通
			 */
			CCheckNetworkUtil mCheckNetworkUtil = new CCheckNetworkUtil(this);;
			if (mCheckNetworkUtil.CheckNetworkState()) {
				// addNewPhone builds a fresh dialog on every call, so it must run before show;
				// m_addPhoneDialog stays null until the first call.
				addNewPhone();
				m_addPhoneDialog.show();
				// Asks for the soft keyboard to appear with the dialog, so the order number can be
				// typed at once.
				m_addPhoneDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); 
			}
			else {
		 		  mCheckNetworkUtil.openInternetDialog();
			}
		}
		
		
		
		private void pingfen(){
			CYouMengStatistics.clickPingfen(this);	// 统计
			 Uri uri = Uri.parse("market://details?id=" + getPackageName());
			  Intent intentPingfen = new Intent(Intent.ACTION_VIEW, uri);
		      PackageManager pManager = getPackageManager();
		      ComponentName cName = intentPingfen.resolveActivity(pManager);
			  if (cName == null) {
				  Toast.makeText(AboutActivity.this, "在您的手机上未能找到应用下载市场", Toast.LENGTH_SHORT).show();
			  }
			  else {
				  // Added as a new-task start so the market app opens in its own task.
				  intentPingfen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				  startActivity(intentPingfen);
			  }
		}
		
		
		/**
		 * 前往帮助页面
		 */
		private void checkHelp(){
			CYouMengStatistics.clickHelp(this);
			Intent intentHelp = new Intent(this, HelpActivity.class);
			startActivity(intentHelp);
			
		}
		
		private void feedBack(){
			CYouMengStatistics.clickFeedBack(this);	// 统计
			Intent intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
			
		}
		
		private void versionUpdate(){
			CYouMengStatistics.clickUpdate(this);	// 统计
			
			// 检测网络是否连接
			WebSituation webSituation = new WebSituation(this);
			// The connectivity decision comes from the static WebSituation.isConnect call.
			boolean isConnect = WebSituation.isConnect(this);
			if (!isConnect) {
				Toast.makeText(this, "检查版本需要打开网络", Toast.LENGTH_SHORT).show();
			}
			else {
				new Thread(){

					public void run() {
						
						// CUpdateManager.checkUpdate posts its dialogs to the main thread, so this
						// thread needs no Looper and ends once checkUpdate returns.
						CUpdateManager updateManager = new CUpdateManager(AboutActivity.this);
						updateManager.checkUpdate();
						
					};
					
				}.start();
			}
			
			
		}
		
		private void checkUpdateLog(){
			CYouMengStatistics.clickLog(this);	// 统计
			Intent intent = new Intent(this, LogActivity.class);
			startActivity(intent);
			
		}
		
		
		
		
		// 添加 已购买手机 对话框
		private void addNewPhone() {
			AlertDialog.Builder addPhoneBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			addPhoneBuilder.setTitle("请输入订单号：");
			
			// 获取用户输入框
			final EditText addPhoneEditText = new EditText(AboutActivity.this);
			addPhoneEditText.setSingleLine(true);
			
			addPhoneBuilder.setView(addPhoneEditText);
			
			addPhoneBuilder.setNegativeButton("取消", null);
			addPhoneBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The entered text is used as the order number, and the field is cleared;
					// getText().toString() never gives null, so only an empty entry is rejected,
					// with a toast.
					final String password = addPhoneEditText.getText().toString();
					addPhoneEditText.setText("");
					if (password != null  && !"".equals(password)) {
						
						m_linkNetprogressDialog.show();
						// 子线程
						CGetPhoneUniqueID uId = new CGetPhoneUniqueID();
						final String imei = uId.getIMEI(AboutActivity.this);
						final String netcar = uId.getWICARD(AboutActivity.this);
						final String hid = uId.getPhoneID(AboutActivity.this);
						new Thread(){

							@Override
							public void run() {
								
								CBuyUtil buyUtil = new CBuyUtil();
								
								// add a new device method
								String result = buyUtil.check(password, imei, netcar, hid);
								// END add a new device method
								
								
								Message message = Message.obtain();
								Bundle bundle = new Bundle();
								if (result == null) {
									message.what = ADD_PHONE_FAILED;
									bundle.putString(ADD_PHONE_INFO, buyUtil.getErrorInfo());
								}
								else {
									message.what = ADD_PHONE_OK;
									String id = buyUtil.getOrderID(), 
											level = buyUtil.getBuyLv(),
											endTime = buyUtil.getEndTime();
									String [] info = new String[]{id,  level, endTime};
									bundle.putStringArray(ADD_PHONE_INFO, info);
								}
								message.setData(bundle);
								mHandler.sendMessage(message);
								
							}
							
				 	   	 }.start();
						
					}
					else {
						Toast.makeText(AboutActivity.this, "订单号格式不正确", Toast.LENGTH_SHORT).show();
					}
					
				}
				
			});
			
			m_addPhoneDialog = addPhoneBuilder.create();
		}

		

		@Override
		public void onResume() {
			super.onResume();
			/**
			 * 友盟统计
			 */
			MobclickAgent.onResume(this);
			
			// Rebuilding on every resume picks up buyer state that changed while another screen
			// was in front, before any item click is handled.
			refreshListShow();
			
		}


		@Override
		public void onPause() {
			super.onPause();
			/**
			 * 友盟统计
			 */
			MobclickAgent.onPause(this);
		}
		
		
		/**
		 * refresh data shows
		 */
		private void refreshListShow(){
			// 检查用户是否购买
			CAuthorityCheckor mCAuthorityCheckor = new CAuthorityCheckor(this);
			// isBuyed changes only here, together with the array and a new adapter, so after this
			// call the labels, the click positions and the flag agree.
			isBuyed = mCAuthorityCheckor.isBuyer();
			
			if (isBuyed) {
				m_str_array = new String[]{"意见反馈","去评分", "帮助",  "检查更新", "获取订单号", "更新日志", "前往官网"};
			}
			else {
				m_str_array = new String[]{"升级专业版", "恢复购买", "添加新手机", "意见反馈", "去评分", "帮助", "检查更新", "更新日志", "前往官网"};
			}
			
			listAdapter = new MyListAdapter(m_str_array);
		    m_lv_listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			
		}
		

	
}
