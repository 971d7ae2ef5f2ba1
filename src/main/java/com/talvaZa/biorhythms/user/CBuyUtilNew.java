/*
 * Holds the same payment server URL constants and the same order ID, level, end time and error
 * fields as CBuyUtil, with private setters and public getters, but has no method that sends a
 * request or parses a reply.
 */
package com.talvaZa.biorhythms.user;

public class CBuyUtilNew {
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


	/**
	 * Written only through the private setters below; each getter returns the field as it stands,
	 * null until assigned.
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
}
