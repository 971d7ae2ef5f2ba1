/*
 * Strips everything up to and including the last dot, so "com.a.Main" becomes "Main"; strings
 * without a dot come back unchanged.
 */
package com.talvaZa.biorhythms.util;

/**
 * 操作String的类
 * 
 */
public class DoWithString {
	/**
	 * 去掉最后一个点及其之前的内容
	 * 
	 * @param string
	 * @return
	 */
	public String moveContentBeforeDot(String string) {
		String redString = string.replaceAll("^.*\\.", "");
		return redString;
	}
}
