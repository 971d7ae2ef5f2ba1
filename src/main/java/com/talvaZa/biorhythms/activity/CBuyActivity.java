/*
 * Drives the membership purchase screen: it sizes the layout to the screen height, offers three
 * membership levels and sends the chosen level through one of two payment paths. A level button
 * opens a bottom popup where the user picks a payment channel. readyOrder then asks CBuyUtil for
 * an order id on a worker thread and classifies the answer, and mHandler reacts on the main thread
 * by retrying, offering a new price or starting payment. The PayTask path posts its result to
 * mHandler2, which writes the buyer file on success; the IWXAPI path hands a PayReq to WeChat and
 * leaves the level and order in WeixinParams. The static orderID is shared between the ordering
 * thread and mHandler2.
 */
package com.talvaZa.biorhythms.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.talvaZa.biorhythms.R;
import com.talvaZa.biorhythms.pay.BasePopupWindow;
import com.talvaZa.biorhythms.pay.NetRequest;
import com.talvaZa.biorhythms.pay.PayResult;
import com.talvaZa.biorhythms.user.CBuyUtil;
import com.talvaZa.biorhythms.user.CBuyerHelper;
import com.talvaZa.biorhythms.util.CCheckNetworkUtil;
import com.talvaZa.biorhythms.util.CDeciveHWUtil;
import com.talvaZa.biorhythms.util.CGetPhoneUniqueID;
import com.talvaZa.biorhythms.util.CSetLayoutWH;
import com.talvaZa.biorhythms.util.staticparam.StaticParam;
import com.talvaZa.biorhythms.wxapi.WeixinParams;
import com.example.imagescaletool.CImageScaleDeal;
import com.belvivio.util.crash.CActivityCollector;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CBuyActivity extends Activity {
	/**
	 * Row heights as percentages of the device height, applied in initWidgte as h * value / 100.
	 */
	private static final double RLAYOUT_H2 = 3.5, RLAYOUT_H3 = 4.8, RLAYOUT_H4 = 3.5;
	private static final double RLAYOUT_H5 = 8.6, RLAYOUT_H6 = 3.1;
	private static final double RLAYOUT_H7 = 8.6, RLAYOUT_H8 = 3.1;
	private static final double RLAYOUT_H9 = 6.6, RLAYOUT_H10 = 3.1;
	private static final double RLAYOUT_H11 = 6.6, RLAYOUT_H12 = 5.8;
	private static final double RLAYOUT_H13 = 7.3, RLAYOUT_H14 = 3.4;
	private static final double RLAYOUT_H15 = 7.3, RLAYOUT_H16 = 3.4;
	private static final double RLAYOUT_H17 = 7.2;
	private static final double RLAYOUT_H1 = 8.0;
	/**
	 * Written by the readyOrder worker thread and read later by mHandler2 when a PayTask result
	 * arrives, so it holds the most recently requested order id.
	 */
	public static String orderID = "";
	private AlertDialog newBuyDialog;
	private ImageView mBackButton;
	private static final String TAG = "buybuy";
	/**
	 * Marker strings that an order id is compared against before payment starts; any match is
	 * reported as a network problem instead of being paid.
	 */
	private static final String ERROR_OS = "error_os";
	private static final String ERROR_APP_ID = "error_app_id";
	private static final String ERROR_APP_VER = "error_app_ver";
	private static final String ERROR_IMEI = "error_imei";
	private static final String ERROR_NETCAR = "error_netcar";
	private static final String ERROR_HID = "error_hid";
	private static final String ERROR_BUY_LEVEL = "error_buy_level";
	private static final String ERROR_ORDER_PRICE = "error_order_price";
	private static final String ERROR_ORDER_PRICE_1 = "error_order_price_1";
	private static final String ERROR_BUY_LEVEL_1 = "error_buy_level_1";
	/**
	 * Message codes for mHandler, also used as results of checkOrderID; they are kept apart from
	 * the payment codes 0 and 1.
	 */
	private static final int SERVICER_ERROR = 553;
	private static final int PRICE_CHANGE = 554;
	private static final int IS_ORDER_ID = 555;
	/**
	 * SDK_PAY_FLAG and GET_ORDER_ID_OK share the value 1, which is harmless only because they go
	 * to different handlers (mHandler2 and mHandler).
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int GET_ORDER_ID_OK = 1;
	private static final int GET_ORDER_ID_OK_weixin = 0;
	private Button mBuyLv1Button, mBuyLv2Button, mBuyLv3Button;
	private RelativeLayout backLayout;
	/**
	 * Counts server errors across the whole life of the activity; it is only ever incremented, so
	 * after the third error no purchase on this screen is retried again.
	 */
	private int mCount = 0;
	private CCheckNetworkUtil mCheckNetworkUtil;
	/**
	 * Progress dialog shown while an order id is being fetched; every mHandler branch that handles
	 * a readyOrder result dismisses it first.
	 */
	private Dialog connectingDialog;
	private RelativeLayout relativeLayout1, relativeLayout2, relativeLayout3,
			relativeLayout4, relativeLayout5, relativeLayout6,
			relativeLayout7, relativeLayout8, relativeLayout9,
			relativeLayout10, relativeLayout11, relativeLayout12,
			relativeLayout13, relativeLayout14, relativeLayout15,
			relativeLayout16, relativeLayout17;
	/**
	 * Created on the main thread, so payment results posted from the PayTask thread are handled
	 * where Toasts and file writing can run.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler2=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case SDK_PAY_FLAG:
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					// The data bundle carries the purchase level, which the PayTask result map
					// does not contain.
					Bundle bundle = msg.getData();  
					String buylevel=(String) bundle.get("buylevel");
					@SuppressWarnings("unused")
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(CBuyActivity.this, "支付成功" + orderID, Toast.LENGTH_SHORT).show();
						// The end time is computed at the moment payment succeeds, not taken from
						// the END_TIME that readyOrder put in its bundle.
						createBuyerIni(orderID, buylevel , countEndTime(buylevel));
						
					} else {
						// 6001 shows no message
						if (!TextUtils.equals(resultStatus, "6001")) {
							Toast.makeText(CBuyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
				break;
				default:
					break;
			
		}
		};
	};
	/**
	 * Receives readyOrder results on the main thread and picks a path from msg.what: PayTask
	 * payment, WeChat payment, retry after a server error, or a price-change dialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_ORDER_ID_OK:
				closeRequestDialog();
				Bundle bundle = msg.getData();
				// This local orderID hides the static field; the same value was stored in the
				// field by readyOrder, which mHandler2 reads later.
				String orderID = bundle.getString("ORDER_ID");
				// The id must differ from every ERROR_* marker before payment starts; otherwise
				// the user only sees a network warning.
				if (!orderID.equals(ERROR_APP_ID)
						&& !orderID.equals(ERROR_APP_VER)
						&& !orderID.equals(ERROR_OS)
						&& !orderID.equals(ERROR_IMEI)
						&& !orderID.equals(ERROR_NETCAR)
						&& !orderID.equals(ERROR_HID)
						&& !orderID.equals(ERROR_BUY_LEVEL)
						&& !orderID.equals(ERROR_ORDER_PRICE)
						&& !orderID.equals(ERROR_ORDER_PRICE_1)
						&& !orderID.equals(ERROR_ORDER_PRICE_1)
						&& !orderID.equals(ERROR_BUY_LEVEL_1)) {
					// PayTask.payV2 blocks until the payment UI returns, so the request and the
					// payment run on a new thread rather than in handleMessage.
					final Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(CBuyActivity.this);
							// The price sent to the server comes from this fixed table keyed by
							// level, not from the price readyOrder was given; an unknown or
							// missing level sends price "0" with the error description.
							String buylevel=(String) bundle.get("BUY_LEVEL");
							String price="0";
							String buylevelStr="获取价格异常";
							if(buylevel!=null){
								if(buylevel.equals("11")){
									buylevelStr="10元一年，三部手机使用";
									price="10";
								}else if(buylevel.equals("12")){
									buylevelStr="20元三年，三部手机使用";
									price="20";
								}else if(buylevel.equals("13")){
									buylevelStr="50元终身，三部手机使用";
									price="50";
								}
							}
							String result;
							try {
								// The server answer is passed unchanged to payV2 as the order
								// string, so the server must return it ready to pay; an
								// IOException ends the thread with no message, so mHandler2 is
								// never told.
								result = NetRequest.myRequest("http://appstore.vendor.example/apppay.php", buylevelStr, orderID, price , buylevel, "a001");
								String  strInfo = result;
								// The second argument true asks PayTask to show its loading
								// indicator while paying.
								Map<String, String> result1 = alipay.payV2(strInfo, true);
								Log.i("msp", result1.toString());
								Message msg = new Message();  
								Bundle bundle1 = new Bundle();  
								msg.setData(bundle1);   
								bundle1.putString("buylevel", buylevel);
								msg.what=SDK_PAY_FLAG;
								msg.obj=result1;
								// The result map travels in msg.obj and the level in the bundle,
								// matching what mHandler2's SDK_PAY_FLAG case unpacks.
								mHandler2.sendMessage(msg);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else {
					Toast.makeText(CBuyActivity.this, "当前网络较差，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Same guard as the PayTask branch, but the final copy of the id is captured by the
			// worker thread that talks to WeChat.
			case GET_ORDER_ID_OK_weixin:
				closeRequestDialog();
				Bundle bundle_weixin = msg.getData();
				final String orderID_weixin = bundle_weixin.getString("ORDER_ID");
				if (!orderID_weixin.equals(ERROR_APP_ID)
						&& !orderID_weixin.equals(ERROR_APP_VER)
						&& !orderID_weixin.equals(ERROR_OS)
						&& !orderID_weixin.equals(ERROR_IMEI)
						&& !orderID_weixin.equals(ERROR_NETCAR)
						&& !orderID_weixin.equals(ERROR_HID)
						&& !orderID_weixin.equals(ERROR_BUY_LEVEL)
						&& !orderID_weixin.equals(ERROR_ORDER_PRICE)
						&& !orderID_weixin.equals(ERROR_ORDER_PRICE_1)
						&& !orderID_weixin.equals(ERROR_ORDER_PRICE_1)
						&& !orderID_weixin.equals(ERROR_BUY_LEVEL_1)) {
					// Uses the same level-to-price table as the PayTask path, then asks the WeChat
					// endpoint for signed prepay parameters.
					final Runnable payRunnable_weixin = new Runnable() {
						@Override
						public void run() {
							String buylevel=(String) bundle_weixin.get("BUY_LEVEL");
							String price="0";
							String buylevelStr="获取价格异常";
							if(buylevel!=null){
								if(buylevel.equals("11")){
									buylevelStr="10元一年，三部手机使用";
									price="10";
								}else if(buylevel.equals("12")){
									buylevelStr="20元三年，三部手机使用";
									price="20";
								}else if(buylevel.equals("13")){
									buylevelStr="50元终身，三部手机使用";
									price="50";
								}
							}
							try {
								 // The API object is created and registered with the app id on
								 // every payment attempt and stored in the api field.
								 api = WXAPIFactory
								   .createWXAPI(CBuyActivity.this, "YOUR_WECHAT_APP_ID");
								 api.registerApp("YOUR_WECHAT_APP_ID");
								 // Without an installed WeChat client that supports the API, no
								 // server request is made and the user is asked to install the
								 // client.
								 boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
							  if(sIsWXAppInstalledAndSupported){
								 String fs = NetRequest.myRequest("http://appstore.vendor.example/wxpay/index.php", buylevelStr, orderID_weixin, price , buylevel, "a001");
								 Log.i(TAG, "run: "+fs);
								 // Expects a JSON body of the form responseData.app_response; any
								 // missing key throws JSONException, which the catch below only
								 // prints.
								 JSONObject json=new JSONObject(fs).getJSONObject("responseData").getJSONObject("app_response");
								 PayReq req = new PayReq();
								 req.appId = json.getString("appid");
								 req.partnerId = json.getString("partnerid");
								 req.prepayId = json.getString("prepayid");
								 req.nonceStr = json.getString("noncestr");
								 req.timeStamp = json.getString("timestamp");
								 req.packageValue = json.getString("package");
								 req.sign = json.getString("sign");
								 // Stores the level and order id in static WeixinParams fields,
								 // because this path has no callback in this activity that writes
								 // the buyer file.
								 WeixinParams.buyLevel=buylevel;
								 WeixinParams.orderid=orderID_weixin;
								 api.sendReq(req);
								}else{
									// This code runs on the worker thread, so the Toast is posted
									// to the UI thread.
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											Toast.makeText(CBuyActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
										}
									});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					Thread payThread_weixin = new Thread(payRunnable_weixin);
					payThread_weixin.start();
				} else {
					Toast.makeText(CBuyActivity.this, "当前网络较差，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Up to two automatic retries: the first error makes mCount 1 and retries, the second
			// makes it 2 and retries, the third makes it 3 and only shows the warning.
			case SERVICER_ERROR:
				closeRequestDialog();
				Bundle bundleError = msg.getData();
				String buyLevel3 = bundleError.getString("buyLevel");
				String levelPrice3 = bundleError.getString("levelPrice");
				mCount++;
				if (mCount < 3) {
					readyOrder(buyLevel3, levelPrice3,bundleError.getString("pay_tag"));
				} else {
					Toast.makeText(CBuyActivity.this, "当前网络较差，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// The new price arrives as the digit part of the server answer; the dialog lets the
			// user reorder at that price with the same payment channel.
			case PRICE_CHANGE:
				closeRequestDialog();
				Bundle bundle2 = msg.getData();
				String buyLevel = bundle2.getString("buyLevel");
				String newPrice = bundle2.getString("newPrice");
				// The dialog is kept in a field so onDestroy can dismiss it.
				newBuyDialog = newBuyDialog(buyLevel, newPrice,bundle2.getString("pay_tag"));
				newBuyDialog.show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set by the WeChat payment thread each time a payment starts.
	 */
	private IWXAPI api;

	/**
	 * Saves the purchase (order id, level, end time) through CBuyerHelper after a successful
	 * PayTask payment.
	 */
	public void createBuyerIni(String m_str_orderID, String m_str_buyLevel,
			String m_str_endTime) {
		CBuyerHelper buyerHelper = new CBuyerHelper(this, m_str_orderID,
				m_str_buyLevel, m_str_endTime);
		buyerHelper.writeBuyerDataIntoFile();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers the activity with CActivityCollector; onDestroy removes it again.
		CActivityCollector.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		initWidgte();
	}

	/**
	 * Shows the payment channel popup at the bottom of the screen for the chosen level; each
	 * choice starts readyOrder with pay tag "0" for WeChat or "1" for the PayTask path, then
	 * closes the popup.
	 */
	public void zhifuPop(View view, final String buyLevel, final String price) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int i = metric.heightPixels;
		i=i/3;
		final BasePopupWindow popupWindow = new BasePopupWindow(this);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		Log.i(TAG, "zhifuPop:111111 =================================================");
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pay_popmenu,  null);
		 Log.i(TAG,"zhifuPop: =================================================");
		// pay_tag "0" later selects GET_ORDER_ID_OK_weixin in readyOrder.
		final TextView weixin_tv=(TextView) contentView.findViewById(R.id.weixin_radio);
		weixin_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				readyOrder(buyLevel, price, "0");
				popupWindow.dismiss();
			}
		});
		// pay_tag "1" (any tag other than "0") selects the PayTask path.
		final TextView tv=(TextView) contentView.findViewById(R.id.button3);
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				readyOrder(buyLevel, price, "1");
				popupWindow.dismiss();
			}
		});
		final TextView tv_cancle=(TextView) contentView.findViewById(R.id.cancle);
		tv_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
		popupWindow.setContentView(contentView);
		// A fully transparent background combined with focusable set to true lets the popup take
		// focus and be dismissed by the back key, while outside touches do not close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The dialog is recreated on each order request, and the field always points to the newest one
	 * for closeRequestDialog.
	 */
	private void openConnectingDialog() {
		connectingDialog = creatRequestDialog(CBuyActivity.this);
		connectingDialog.show();
	}

	/**
	 * Hides the action bar, sizes the seventeen rows from the screen height, scales the back icon
	 * and wires the three level buttons.
	 */
	private void initWidgte() {
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		relativeLayout1 = (RelativeLayout) findViewById(R.id.buy_layout1);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.buy_layout2);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.buy_layout3);
		relativeLayout4 = (RelativeLayout) findViewById(R.id.buy_layout4);
		relativeLayout5 = (RelativeLayout) findViewById(R.id.buy_layout5);
		relativeLayout6 = (RelativeLayout) findViewById(R.id.buy_layout6);
		relativeLayout7 = (RelativeLayout) findViewById(R.id.buy_layout7);
		relativeLayout8 = (RelativeLayout) findViewById(R.id.buy_layout8);
		relativeLayout9 = (RelativeLayout) findViewById(R.id.buy_layout9);
		relativeLayout10 = (RelativeLayout) findViewById(R.id.buy_layout10);
		relativeLayout11 = (RelativeLayout) findViewById(R.id.buy_layout11);
		relativeLayout12 = (RelativeLayout) findViewById(R.id.buy_layout12);
		relativeLayout13 = (RelativeLayout) findViewById(R.id.buy_layout13);
		relativeLayout14 = (RelativeLayout) findViewById(R.id.buy_layout14);
		relativeLayout15 = (RelativeLayout) findViewById(R.id.buy_layout15);
		relativeLayout16 = (RelativeLayout) findViewById(R.id.buy_layout16);
		relativeLayout17 = (RelativeLayout) findViewById(R.id.buy_layout17);

		// Device height in pixels; for example with h = 1920 the first row becomes (int)(1920 *
		// 8.0 / 100) = 153 pixels.
		int h = getDevicesH();

		// The top row is sized with setTopLayoutWH, while every other row uses
		// setRelativeLayoutWH.
		CSetLayoutWH.setTopLayoutWH(relativeLayout1, LayoutParams.MATCH_PARENT,
				(int) (h * RLAYOUT_H1 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout2,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H2 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout3,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H3 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout4,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H4 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout5,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H5 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout6,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H6 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout7,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H7 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout8,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H8 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout9,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H9 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout10,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H10 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout11,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H11 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout12,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H12 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout13,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H13 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout14,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H14 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout15,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H15 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout16,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H16 / 100));
		CSetLayoutWH.setRelativeLayoutWH(relativeLayout17,
				LayoutParams.MATCH_PARENT, (int) (h * RLAYOUT_H17 / 100));

		mBackButton = (ImageView) findViewById(R.id.buy_back_button);
		backLayout = (RelativeLayout) findViewById(R.id.buy_back_button_parent);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The back icon is scaled to a square of 5% of the screen height, e.g. 1920 * 50 / 1000 =
		// 96 pixels.
		CImageScaleDeal imageScaleDeal=new CImageScaleDeal(CBuyActivity.this, metrics.heightPixels*50/1000, metrics.heightPixels*50/1000);
		imageScaleDeal.scaleImageView(mBackButton, R.drawable.back);
		mBuyLv1Button = (Button) findViewById(R.id.buy_submit_30);
		// Button labels show the StaticParam prices, while the payment threads send fixed prices
		// by level.
		mBuyLv1Button.setText(StaticParam.LEVEL1_PRICE+"元一年 3部手机使用");
		mBuyLv2Button = (Button) findViewById(R.id.buy_submit_50);
		mBuyLv2Button.setText(StaticParam.LEVEL2_PRICE+"元三年 3部手机使用");
		mBuyLv3Button = (Button) findViewById(R.id.buy_submit_90);
		mBuyLv3Button.setText(StaticParam.LEVEL3_PRICE+"元终身 3部手机使用");

		backLayout.setOnClickListener(new BtnClickLinstener());
		mBuyLv1Button.setOnClickListener(new BtnClickLinstener());
		mBuyLv2Button.setOnClickListener(new BtnClickLinstener());
		mBuyLv3Button.setOnClickListener(new BtnClickLinstener());

		mCheckNetworkUtil = new CCheckNetworkUtil(this);
	}

	private int getDevicesH() {
		return CDeciveHWUtil.getDeviceH(this);
	}

	/**
	 * Maps each view id to an action: the back area closes the screen, and each buy button opens
	 * the popup with level "11", "12" or "13" and its StaticParam price.
	 */
	private class BtnClickLinstener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buy_back_button_parent:
				CBuyActivity.this.finish();
				break;
			case R.id.buy_submit_30:
				zhifuPop(v,"11",StaticParam.LEVEL1_PRICE);
				break;
			case R.id.buy_submit_50:
				zhifuPop(v,"12",StaticParam.LEVEL2_PRICE);
				break;
			case R.id.buy_submit_90:
				zhifuPop(v,"13",StaticParam.LEVEL3_PRICE);
				break;
			default:
				break;
			}
		}

	}

	
	/**
	 * Fetches an order id for the level and price off the main thread, classifies it with
	 * checkOrderID and posts the outcome to mHandler; with no network it only opens the network
	 * dialog.
	 */
	private void readyOrder(final String level, final String price,
			final String pay_tag) {
		boolean b = mCheckNetworkUtil.CheckNetworkState();
		if (b) {
			openConnectingDialog();
			// getOrderID and the device id lookups run on this thread, and the results reach the
			// UI only through mHandler messages.
			new Thread() {
				@Override
				public void run() {
					CGetPhoneUniqueID uniqueID = new CGetPhoneUniqueID();
					String imei = uniqueID.getIMEI(CBuyActivity.this);
					String netcar = uniqueID.getWICARD(CBuyActivity.this);
					String hid = uniqueID.getPhoneID(CBuyActivity.this);
					// The answer is stored in the static field so mHandler2 can use it when the
					// PayTask result comes back.
					orderID = CBuyUtil.getOrderID(level, price, imei, netcar,
							hid);
					// An empty answer counts as a server error and goes through the retry logic.
					if (TextUtils.isEmpty(orderID)) {
						sendErrorMessage(level, price, pay_tag);
					} else {
						int result = checkOrderID(orderID);
						if (result == IS_ORDER_ID) {
							// The end time is computed here for the bundle only; the payment paths
							// compute it again when payment succeeds.
							String endTime = countEndTime(level);
							Message message = mHandler.obtainMessage();
							message.setData(readyBundleToHandle(orderID, level,
									endTime));
							// This compares references, which holds for the "0" literal passed
							// from zhifuPop.
							if (pay_tag == "0") {
								message.what = GET_ORDER_ID_OK_weixin;
							} else {
								message.what = GET_ORDER_ID_OK;
							}
							mHandler.sendMessage(message);
						} else if (result == PRICE_CHANGE) {
							// Only an answer that contains "]" is forwarded; its part before the
							// bracket becomes the new price, e.g. "15]" gives "15".
							Message message = Message.obtain();
							Bundle bundle = new Bundle();
							bundle.putString("buyLevel", level);
							if (orderID != null && orderID.contains("]")) {
								bundle.putString("newPrice",
										removeLastKuohao(orderID));
								message.setData(bundle);
								if (pay_tag == "0") {
									bundle.putString("pay_tag", "0");
								} else {
									bundle.putString("pay_tag", "1");
								}
								message.what = PRICE_CHANGE;
								mHandler.sendMessage(message);
							}
						} else if (result == SERVICER_ERROR) {
							// A server error, whether it began with "error" or matched no pattern,
							// is sent with the original level, price and tag so that it can be
							// retried.
							sendErrorMessage(level, price, pay_tag);
						}
					}
				}
			}.start();
		} else {
			// No thread is started and no connecting dialog is shown while the network is
			// unavailable.
			mCheckNetworkUtil.openInternetDialog();
		}
	}

	// A letter followed by 15 digits is an order id; digits only are a new price
	private int checkOrderID(String oID) {
		// The text before the first "]" is checked, so "15]" is tested as "15" and classified as a
		// price change.
		String show = removeLastKuohao(oID);
		int result;
		// matches() needs the whole string to fit, e.g. "A123456789012345" is an order id but
		// "A1234" is not.
		if (rexCheck("^[a-zA-Z][0-9]{15}$", show)) {
			result = IS_ORDER_ID;
		} else if (rexCheck("[0-9]*", show)) {
			result = PRICE_CHANGE;
		} else if (rexCheck("^error.*", show)) {
			result = SERVICER_ERROR;
		} else {
			result = SERVICER_ERROR;
		}
		return result;
	}

	/**
	 * Compiles the pattern on every call and reports a whole-string match.
	 */
	private boolean rexCheck(String rex, String oID) {
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(oID);
		return m.matches();
	}

	@SuppressLint("SimpleDateFormat")
	private String countEndTime(String buyLevel) {
		Calendar c = Calendar.getInstance();
		if (buyLevel.equals("11")) {
			c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
		} else if (buyLevel.equals("12")) {
			c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 3);
		} else {
			c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 100);
		}
		Date date = c.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String endime = sdf.format(date);
		return endime;
	}

	/**
	 * Packs the order id, level and end time under the keys ORDER_ID, BUY_LEVEL and END_TIME that
	 * mHandler reads.
	 */
	private Bundle readyBundleToHandle(String orderID, String buyLevel,
			String endTime) {
		Bundle bundle = new Bundle();
		bundle.putString("ORDER_ID", orderID);
		bundle.putString("BUY_LEVEL", buyLevel);
		bundle.putString("END_TIME", endTime);
		return bundle;

	}

	@SuppressWarnings("unused")
	private void startWebView(String urlStr, Bundle bundle) {
		CCheckNetworkUtil checkNetworkUtil = new CCheckNetworkUtil(this);
		boolean b = checkNetworkUtil.CheckNetworkState();
		if (b) {
			Intent i = new Intent(CBuyActivity.this, CBuyWebViewActivity.class);
			if (urlStr != null && !urlStr.isEmpty()) {
				bundle.putString("SHOU_YIN_TAI_URL", urlStr);
				i.putExtras(bundle);
				startActivity(i);
				this.finish();
			}
		} else {
			checkNetworkUtil.openInternetDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CActivityCollector.getInstance().removeActivity(this);
		// Dismissing the price dialog here stops it from outliving its window when the activity is
		// destroyed.
		if (null != newBuyDialog) {
			newBuyDialog.dismiss();
		}
	}
	/**
	 * onResume and onPause report the session to MobclickAgent and must stay paired.
	 */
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
	 * Returns the text before the first "]", or the whole string when none is present; since split
	 * takes a regex, a lone "]" is matched literally.
	 */
	private String removeLastKuohao(String oID) {
		String[] ss = oID.split("]");
		String show = ss[0];
		return show;
	}

	/**
	 * Builds the price-change dialog; confirming calls readyOrder again with the new price and the
	 * original payment tag, which starts a fresh order request.
	 */
	private AlertDialog newBuyDialog(final String buyLevel,
			final String newPrice,final String pay_tag) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				CBuyActivity.this,
				AlertDialog.THEME_HOLO_LIGHT);
		dialog.setTitle("温馨提示");
		dialog.setMessage("当前购买等级为" + buyLevel + "的会员价格已调整为" + newPrice);
		dialog.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				readyOrder(buyLevel, newPrice,pay_tag);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return dialog.create();

	}

	/**
	 * Uses the dialog style and layout resources for the waiting indicator; the caller shows it.
	 */
	private Dialog creatRequestDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_layout);
		return dialog;
	}

	/**
	 * Safe to call before any request was made, because it checks that the dialog exists.
	 */
	private void closeRequestDialog() {
		if (connectingDialog != null) {
			connectingDialog.dismiss();
		}
	}

	/**
	 * Hands level, price and tag back to mHandler under SERVICER_ERROR so its retry branch can
	 * call readyOrder again with the same values.
	 */
	private void sendErrorMessage(String buyLevel, String price, String pay_tag) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("buyLevel", buyLevel);
		bundle.putString("levelPrice", price);
		bundle.putString("pay_tag", pay_tag);
		message.setData(bundle);
		message.what = SERVICER_ERROR;
		mHandler.sendMessage(message);
	}
}
