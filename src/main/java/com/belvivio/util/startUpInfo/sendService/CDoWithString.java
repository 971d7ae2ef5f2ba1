/*
 * Strips everything up to and including the last dot, so "a.b.C" becomes "C".
 */
package com.belvivio.util.startUpInfo.sendService;

/**
 * 处理字符串的类
 */
class CDoWithString {
	//将最后一个点以及它之前的所有内容都挪掉（正则表达式）
    public String moveContentBeforeDot(String str){
    	str = str.replaceAll("^.*\\.", "");
    	return str;
    }

}
