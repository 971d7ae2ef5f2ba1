/*
 * Receives WeChat Pay results. The intent from onCreate or onNewIntent goes to the SDK, which
 * calls back onResp. A successful payment writes a buyer file holding the order id and level from
 * WeixinParams and an end time computed from that level. Code -2 closes silently, and other codes
 * show a toast. The activity finishes after every pay response.
 */
package com.talvaZa.biorhythms.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvaZa.biorhythms.user.CBuyerHelper;
import com.talvaZa.biorhythms.util.staticparam.StaticParam;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest delivery rather than the first
		// one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {				
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				//1.获取购买级别 2.通过购买级别判断时间
				String strBuyLevel;
				strBuyLevel = WeixinParams.buyLevel;
				countEndTime(strBuyLevel);
				// Level and order id come from the WeixinParams static fields, so they must be set
				// before WeChat returns here.
				createBuyerIni(WeixinParams.orderid, strBuyLevel, countEndTime(strBuyLevel));//创建证件
			} else if (resp.errCode == -2){
			}
			else {				
				Toast.makeText(this, resp.errCode+"支付失败，请重试"+WeixinParams.buyLevel+"  "+WeixinParams.orderid, Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}
	/*
	 * create buyer file
	 */
	public void createBuyerIni(String m_str_orderID, String m_str_buyLevel, String m_str_endTime){
		CBuyerHelper buyerHelper = new CBuyerHelper(WXPayEntryActivity.this,
				 m_str_orderID, m_str_buyLevel, m_str_endTime);	 
		buyerHelper.writeBuyerDataIntoFile();
	}
	/*
	 * 通过当前时间往后推1年、3年或100年
	 */
	private String countEndTime(String buyLevel){
		Calendar cal = Calendar.getInstance();
		if(buyLevel.equals(StaticParam.BUY_LEVEL1)){
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
		}else if(buyLevel.equals(StaticParam.BUY_LEVEL2)){
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 3);
		}else{
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 100);
		}
		Date endTime = null;
		endTime = cal.getTime();
		// Formatted in the default time zone with the pattern also held in
		// StaticParam.BUYER_END_DATA_STYLE.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String endTimeString = dateFormat.format(endTime);
		return endTimeString;
	}
}
