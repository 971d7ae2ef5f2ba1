/*
 * Reports one crash record by building a GET query from its fields, reading the whole response and
 * extracting the bracketed number from it; CCrashHandler treats 0 as success, and any failure here
 * yields -1.
 */
package com.belvivio.util.crash;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CGetPostUtil {
	
	/** 崩溃信息服务器地址；不为 null 时替换 url 里的服务器，运行和测试时指向本机 */
	public static String SERVER = null;
	private String CRASH_HEAD = "http://crash.report.example/error.php?pass=YOUR_PASS&act=error";
	
	/**
     * 向服务器发送GET方法的请求,上报崩溃信息
     * 
     * @param crashInfo
     *            需要上报的崩溃信息
     * @return 服务器返回的结果码,失败时为-1
     */
    public int sendGet(CCrashInfo crashInfo) {
    	
    	if(crashInfo == null)
    	{
    		return -1;
    	}
    	
        String result = "";
        BufferedReader in = null;
        try {
        	String errorType = crashInfo.getErrorType();
        	errorType = dealErrorTypeString(errorType);
        	// Text fields are URL-encoded as UTF-8, while the int fields are appended as plain
        	// digits.
        	String CRASH_END = "&appid=" + encodeParam(crashInfo.getAppId()) + "&begintime=" + encodeParam(crashInfo.getTime())
    		+ "&store=" + crashInfo.getDownLoadFrom()
    		+ "&version=" + crashInfo.getAppVersion()
    		+ "&model=" + encodeParam(crashInfo.getMobileType())
    		+ "&sysver=" + encodeParam(crashInfo.getMobileSystemVersion())
    		+ "&hid=" + encodeParam(crashInfo.getMobileMac())
    		+ "&mobile=" + crashInfo.getSever()
    		+ "&errorpot=" + encodeParam(crashInfo.getErrorLocation())
    		+ "&errorinfo=" + encodeParam(crashInfo.getErrorInfo())
    		+ "&errortype=" + encodeParam(errorType);
        	
            String urlName = CRASH_HEAD + CRASH_END;
            // When SERVER is set, the regex replaces only the leading scheme and host, including
            // any port, so the path and query string stay as built.
            URL realUrl = new URL(SERVER == null ? urlName : urlName.replaceFirst("^https?://[^/]+", SERVER));
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // 建立实际的连接
            conn.connect();
            // 读取响应内容
            in = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // Response lines are joined without line breaks before the bracket search.
                result += line;
            }
            
        } catch (Exception e) {
            // Any failure, including a null errorType reaching dealErrorTypeString, leaves result
            // empty, which checkResult turns into -1.
            e.printStackTrace();
        }
        // 使用finally块来关闭输入流
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        
        return checkResult(result);
    }
    
    // 对参数进行URL编码,null按"null"处理
    private String encodeParam(String value) throws UnsupportedEncodingException
    {
    	return URLEncoder.encode(String.valueOf(value), "utf-8");
    }
    
    private String dealErrorTypeString(String errorType)
    {
    	String error = errorType;
    	
    	// Keeps the last 32 characters: "class java.lang.NullPointerException" has 36, so the
    	// first 4 are dropped, leaving "s java.lang.NullPointerException".
    	int errorInt = error.length();
    	if(errorInt > 32)
    	{
    		error = error.substring(errorInt - 32);
    	}
    	
    	return error;
    }
    
    private int checkResult(String result)
    {
    	// Uses the first "[" and the first "]": "ok[0]" gives 0, while "][", "[]" and "[-1]" all
    	// give -1, because the text between must be one or more digits.
    	int indexLeft = result.indexOf("[");
    	int indexRight = result.indexOf("]");
    	String numString;
    	if(indexLeft == -1 || indexRight == -1 || indexLeft >= indexRight)
    	{
    		return -1;
    	}
    	
    	numString = result.substring(indexLeft + 1, indexRight);
    	if(!isNumeric(numString))
    	{
    		return -1;
    	}
    	
    	
    	
    	
    	return Integer.parseInt(numString);
    }
    
    private boolean isNumeric(String str){
    	Pattern pattern = Pattern.compile("[0-9]+");
    	Matcher isNum = pattern.matcher(str);
    	if( !isNum.matches() ){
    	return false;
    	} 
    	return true;
    }

}
