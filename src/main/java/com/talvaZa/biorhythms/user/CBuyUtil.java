/*
 * Builds HTTP GET requests to a payment server to register an order, form the cashier page link,
 * restore or check a purchase and fetch current prices, and turns the server's text replies into
 * results. The static methods need no instance. huiFuGouMai and check are instance methods: they
 * store the parsed order ID, level and end time, or an error message, in fields that the getters
 * read afterwards. Each network request goes through connectService, which can redirect the host
 * through SERVER, joins the reply lines and passes them through CPaidResultManager.dealWithResult.
 * Replies that carry several values separate them with "][".
 */
package com.talvaZa.biorhythms.user;

import android.text.TextUtils;
import android.util.Log;

import com.talvaZa.biorhythms.util.CPaidResultManager;
import com.talvaZa.biorhythms.util.staticparam.StaticParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 
 *订单异常情况
 *如果是error_no_exist 订单不存在
 *如果是0则是没有支付
 *如果是-1则是已经绑定满了3台手机
 *
 */
public class CBuyUtil {
	/*支付服务器地址；不为 null 时替换下面各 url 里的服务器，运行和测试时指向本机*/
	public static String SERVER = null;

	/*获取订单号 url*/
	private static final String GET_BUY_ORDER_ID_URL = "http://pay.sample-vendor.example/add_user.php";
		
	/*进入收银台（支付宝）链接地址*/
	private static final String GET_IN_CHECK_URL = "http://pay.sample-vendor.example/alipayapi.php";
		
	/*验证用户购买情况url*/
	private static final String CHECK_URL = "http://pay.sample-vendor.example/usecheck.php";
	
	/*获取最新价格数据URL*/
	private static final String CHECK_Price_URL = "http://pay.sample-vendor.example/getprice.php?app_id=a001";

	/*恢复购买url*/
	private static final String HUI_FU_GOU_MAI_URL = "http://pay.sample-vendor.example/recuser.php";

	/*获取订单号url*/
	public static String getOrderID(String buy_level, String order_price, String imei, String netcar, String hid){
		String result = "";
		// All five arguments must be non-empty, otherwise no request is sent and the fixed text
		// "参数错误" is returned in place of a server reply.
		if (!TextUtils.isEmpty(buy_level)
				&& !TextUtils.isEmpty(order_price)
				&& !TextUtils.isEmpty(imei)
				&& !TextUtils.isEmpty(netcar)
				&& !TextUtils.isEmpty(hid)){
			String urlNameFinal = "";
			try {
				// Each caller value is URL-encoded as UTF-8; app_id and app_ver are fixed values.
				urlNameFinal = GET_BUY_ORDER_ID_URL
						+ "?app_id=" + URLEncoder.encode("a001", "utf-8")
						+ "&app_ver=" + URLEncoder.encode("11", "utf-8")
						+ "&os=" + URLEncoder.encode(StaticParam.OS, "utf-8")
						+ "&buy_level=" + URLEncoder.encode(buy_level, "utf-8")
						+ "&order_price=" + URLEncoder.encode(order_price, "utf-8")
						+ "&imei=" + URLEncoder.encode(imei, "utf-8")
						+ "&netcar=" + URLEncoder.encode(netcar, "utf-8")
						+ "&hid=" + URLEncoder.encode(hid, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this branch is not expected to run;
				// if it did, urlNameFinal would stay "" and connectService would log a
				// MalformedURLException and return dealWithResult of "".
				Log.e("","付费用户注册模块出现不支持的转码异常 " + e);
				e.printStackTrace();
			}
			// The return value is the server reply as processed by dealWithResult, not the raw
			// body.
			result = connectService(urlNameFinal);
		} else {
			result = "参数错误";
		}
		return result;
	}
	
	/*进入支付宝链接*/
	public static String getShouYinTaiUrl(String orderID){
		String result = "";
		if (TextUtils.isEmpty(orderID)){
			result = "参数错误";
		} else {
			try {
				// No request is made here; the returned string is the cashier URL with the order
				// ID as WIDout_trade_no, or "" if encoding fails.
				result = GET_IN_CHECK_URL + "?WIDout_trade_no=" + URLEncoder.encode(orderID, "utf-8");
			} catch (UnsupportedEncodingException e) {
				Log.e("","进入收银台模块出现不支持的转码异常 " + e);
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * These four fields are written only by huiFuGouMai and check and stay null until one of them
	 * runs; a success does not clear errorInfo, so it can still hold the message from an earlier
	 * failure.
	 */
	private String huifugoumai_orderID;		// 订单号
	private String huifugoumai_buyLv;		// 购买级别
	private String huifugoumai_endTime;		// 过期时间
	private String errorInfo;					// 错误信息
	
	private void setOrderID (String orderID){
		huifugoumai_orderID = orderID;
	}
	
	private void setBuyLv (String buyLv){
		huifugoumai_buyLv = buyLv;
	}
	
	private void setEndTime (String endTime){
		huifugoumai_endTime = endTime;
	}
	
	private void setErrorInfo (String error){
		errorInfo = error;
	}
	
	/**
	 * Unlike the static five-argument getOrderID, this overload sends nothing and only returns the
	 * value stored by the last successful huiFuGouMai or check.
	 */
	public String getOrderID (){
		return huifugoumai_orderID;
	}
	
	public String getBuyLv (){
		return huifugoumai_buyLv;
	}
	
	public String getEndTime (){
		return huifugoumai_endTime;
	}
	
	public String getErrorInfo(){
		return errorInfo;
	}

	/* 旧手机用户恢复购买
	请求参数：imei、netcar、hid
	返回数据格式：订单号][购买级别][过期时间
	*/ 
	public String huiFuGouMai(String imei, String netcar, String hid){
		String result;
		if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(netcar) && TextUtils.isEmpty(hid)){
		}
		
		String urlNameFinal = "";
		try {
			urlNameFinal = HUI_FU_GOU_MAI_URL 
					+ "?imei=" + URLEncoder.encode(imei, "utf-8")
					+ "&netcar=" + URLEncoder.encode(netcar, "utf-8")
					+ "&hid=" + URLEncoder.encode(hid, "utf-8")
					+ "&app_id=a001"; 
		} catch (UnsupportedEncodingException e) {
			setErrorInfo("服务器异常");
			Log.e("","用户信息校验出现不支持的转码异常 " + e);
			e.printStackTrace();
		}

		String temp = connectService(urlNameFinal);
		
		// These are the server's codes for a missing request parameter; all of them give a null
		// result with a generic error text.
		if (temp.equals("error_imei_null") 
				|| temp.equals("error_netcar_null") 
				|| temp.equals("error_hid_null")){
			result = null;
			setErrorInfo("服务器异常");
			Log.e("","huiFuGouMai参数错误");
		} else if (temp.equals("no_buy_user")){
			// 未查到此订单
			setErrorInfo("未查询到此订单");
			result = null;
		} else 	if (temp.equals("") || temp.equals(" ")){
			result = null;
			setErrorInfo("服务器返回参数异常");
		} else {
			// "][" is first turned into "#" and then split, e.g. "ORD1][2][END" becomes ["ORD1",
			// "2", "END"], stored as order ID, level and end time. A "#" inside a value would add
			// extra parts.
			String[] temps = temp.replaceAll("\\]\\[", "#").split("#");
			setOrderID (temps[0]);
			setBuyLv (temps[1]);
			setEndTime (temps[2]);
			result = "您的订单号为:" + temps[0] 
					+ " 购买级别是:" + temps[1] 
					+ " 将于:" + temps[2] + "过期";
		}
		return result;
	}
	

	/**
	 * 校验购买用户或在新手机上使用订单号
	 * @param orderID	用户订单号
	 * @param imei	用户手机IMEI号
	 * @param netcar	sim卡号
	 * @param hid	手机android序列号
	 * @return	成功时返回购买级别及过期时间的提示信息，失败时返回null，错误信息可通过getErrorInfo获取
	 */
	public String check (String orderID, String imei, String netcar, String hid){
		String result = "";
		if (TextUtils.isEmpty(orderID)
				|| TextUtils.isEmpty(imei) 
				|| TextUtils.isEmpty(netcar) 
				|| TextUtils.isEmpty(hid)){
			setErrorInfo("服务器异常");
		}
		
		String urlNameFinal = "";
		try {
			urlNameFinal = CHECK_URL 
					+ "?WIDout_trade_no=" + URLEncoder.encode(orderID, "utf-8")
					+ "&imei=" + URLEncoder.encode(imei, "utf-8")
					+ "&netcar=" + URLEncoder.encode(netcar, "utf-8")
					+ "&hid=" + URLEncoder.encode(hid, "utf-8")
					+ "&app_id=a001"; 
			Log.e("","购买用户效验或在新手机上使用订单号URL --> " + urlNameFinal);
		} catch (UnsupportedEncodingException e) {
			setErrorInfo("服务器异常");
			Log.e("", " 购买用户效验或在新手机上使用订单号 " + e);
			e.printStackTrace();
		}
		
		String temp = connectService(urlNameFinal);
		
		// Same missing-parameter codes as huiFuGouMai, plus one for the order number; the later
		// branches map "error_no_exist", "0" and "-1" to their own messages, each with a null
		// result.
		if (temp.equals("error_WIDout_trade_no_null")
				|| temp.equals("error_imei_null")
				|| temp.equals("error_netcar_null") 
				|| temp.equals("error_hid_null")){
			setErrorInfo("请求参数错误");
			result = null;
			Log.e("","huiFuGouMai参数错误");
		} else if (temp.equals("error_no_exist")){
			// 此订单号不存在
			setErrorInfo("此订单号不存在");
			result = null;
		}
		else if (temp.equals("0")){
			// 未支付
			setErrorInfo("此用户未支付");
			result = null;
		}
		else if (temp.equals("-1")){
			// 已绑定满3台手机
			setErrorInfo("此用户已使用3部手机");
			result = null;
		}  else if (temp.equals("") || temp.equals(" ")){
			result = null;
			setErrorInfo("服务器返回参数异常");
		} else {
			// The try turns a reply with fewer than two parts (an index error) into a null result
			// with the bad-reply message.
			try {
				// A success reply holds only level and end time, e.g. "2][END" gives level "2" and
				// end "END"; the stored order ID is the orderID argument, not a value from the
				// reply.
				String[] temps = temp.replaceAll("\\]\\[", "#").split("#");
				result = "您的购买级别是:" + temps[0] + " 将于:" + temps[1] + "过期";
				setOrderID (orderID);
				setBuyLv (temps[0]);
				setEndTime (temps[1]);
			} catch (Exception e){
				result = null;
				setErrorInfo("服务器返回参数异常");
				e.printStackTrace();
			}
		}
		return result;
	}	
	
	/**
	 * 获取最新的服务器最新价格
	 * @return
	 */
	public static boolean checkPrice(){
		String temp = connectService(CHECK_Price_URL);
		// b stays true unless the reply has the wrong shape or parsing throws.
		boolean b = true;
		try{
			String[] temps = temp.replaceAll("\\]\\[", "#").split("#");
			// Exactly three parts are required, e.g. "6][12][30" sets LEVEL1..3 to "6", "12",
			// "30"; any other count leaves StaticParam unchanged and returns false.
			if (temps.length == 3){
				StaticParam.LEVEL1_PRICE = temps[0];
				StaticParam.LEVEL2_PRICE = temps[1];
				StaticParam.LEVEL3_PRICE = temps[2];
			} else {
				Log.e("", "获取服务器最新价格返回的数组长度错误，服务器返回信息为:" + temp);
				b = false;
			}
		}catch (Exception e){
			Log.e("", "获取服务器最新价格返回数据解析错误，服务器返回信息为:"  + temp);
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	/**
	 * 连接服务器并返回处理后的结果
	 * @param url
	 * @return
	 */
	private static String connectService(String url){
		// If opening or reading fails, strResult keeps "" or whatever lines were read before the
		// failure, and that text still goes through dealWithResult.
		String strResult = "";
		try{  
			URL realUrl = new URL(SERVER == null ? url : url.replaceFirst("^https?://[^/]+", SERVER));   
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();  
			// Connect and read each time out after 3000 ms, which surfaces as the IOException
			// branch below.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// 建立实际的连接
			conn.connect();  
			
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));  
			String strLine = "";  
			
			while((strLine = bufferedReader.readLine()) != null)  
			{  
				// Lines are joined without separators, so a reply "a\nb" becomes "ab".
				strResult += strLine;
			}  
			
		}catch (MalformedURLException e)
		{  
			Log.e("", "付费用户模块解析URL地址出现异常 " + e);
			e.printStackTrace();  
		}catch (IOException e)
		{  
			Log.e("", "付费用户模块IO出现异常 " + e);
			e.printStackTrace();  
		}  
		return CPaidResultManager.dealWithResult(strResult);
	}
	
}
