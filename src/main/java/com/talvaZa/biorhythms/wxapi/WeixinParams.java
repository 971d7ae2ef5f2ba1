/*
 * Shared mutable holder for the pending purchase's level and order id.
 */
package com.talvaZa.biorhythms.wxapi;

public class WeixinParams {
	public static String buyLevel = "11"; 
	public static String orderid = "";
}
