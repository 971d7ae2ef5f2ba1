/*
 * Gathers device details for the Context given to the constructor: a time stamp, model, maker, OS
 * release, screen size, telephony IDs and a numeric carrier code. Most getters start from "unknow"
 * and hand any exception to CrashSender before returning; the two screen-size getters have no such
 * guard. The carrier and IMEI getters consult the CTelephoneInfo singleton. On a dual-SIM device
 * they pick SIM1 whenever it is ready, and fall back to SIM2 only when SIM1 is not ready.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CPhoneinfoCollector {
	private Context context = null;
	
	public CPhoneinfoCollector(Context c){
		context = c;
	}
	
	/**
	 * 获取当前时间
	 */
	public String getNow(){
		Date date = new Date(System.currentTimeMillis());
		// Formatted in the device's default time zone and locale, with a new formatter built on
		// each call.
		SimpleDateFormat  simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String  dateString = simpleDateFormat.format(date);
		return dateString;
	}
	
	/**
	 * 获取手机型号	
	 */
	public String getMobileType(){
		String strPhoneModel = "unknow";
		try{
			strPhoneModel = Build.MODEL;
		}catch(Exception e){
			sendException(strPhoneModel, e);
		}
		return strPhoneModel;
	}
	
	/**
	 * 获取IMEI
	 */
	public String getIMEI(){
		String strDeviceId = "unknow";
		try{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId may return null, which overwrites the "unknow" default, so callers can
			// receive null here.
			strDeviceId = tm.getDeviceId();
		}catch(Exception e){
			sendException(strDeviceId, e);
		}
		return strDeviceId;
	}
	
	/**
	 * 获取手机厂商
	 */
	public String getPhoneProducer(){
		String strPhoneProducer = "unknow";
		try{
			strPhoneProducer = Build.MANUFACTURER;
		}catch(Exception e){
			sendException(strPhoneProducer, e);
		}
		return strPhoneProducer;
	}
	
	/**
	 * 获取手机系统版本号
	 */
	public String getMobilSystemVersion(){
		String phonePlatForm = "unknow";
		try{
			phonePlatForm = Build.VERSION.RELEASE;
		}catch(Exception e){
			sendException(phonePlatForm, e);
		}
		return phonePlatForm;
	}
	
	/**
	 * 获取手机屏幕高度
	 */
	public int getDeviceHeight(){
		// Pixel sizes of the default display. No exception is caught, so a failing service lookup
		// propagates to the caller.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics metric = new DisplayMetrics();  
		windowManager.getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}
	
	/**
	 * 获取手机屏宽
	 */
	public int getDeviceWidth(){
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metric);  
		return metric.widthPixels;
	}
	
	/**
	 * 获取网络运营商的编号
	 */
	public String getNetworkOperatorNum(){
		String strNetworkOperatorNum = "unknow";
		try{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Operator code of the registered network, as a string; it may be empty when the
			// device is not registered.
			strNetworkOperatorNum = tm.getNetworkOperator();
		}catch(Exception e){
			sendException(strNetworkOperatorNum, e);
		}
		
		return strNetworkOperatorNum;
	}
	
    // 获取SIM卡运营商的编号
    public int getSIMProvidersName(Context c) { 
    	int infoSIMCardOperator = 999;
        try{  
            TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE); 
            String simOperatorNumeric = telephonyManager.getSimOperator(); 
            // 未取得编号时记为999
            if(null == simOperatorNumeric || simOperatorNumeric.equals("")) 
            	simOperatorNumeric = "999";
            if (simOperatorNumeric != null) {  
                // Matches by prefix. "46002" and "460021" both give 1, "46001" gives 2 and "46003"
                // gives 3. Anything else gives 999, including the "999" substitute for an empty
                // result.
                if (simOperatorNumeric.startsWith("46000") || simOperatorNumeric.startsWith("46002")) {  
                	infoSIMCardOperator = 1;
                } else if (simOperatorNumeric.startsWith("46001")) {  
                	infoSIMCardOperator = 2;
                } else if (simOperatorNumeric.startsWith("46003")) {  
                	infoSIMCardOperator = 3; 
                } else {
                	infoSIMCardOperator = 999;
                }
            } 
        }catch(Exception e){
        	infoSIMCardOperator = 999;
        	// Failures are reported with the constructor's context, not the parameter c.
        	new CrashSender(context, e).sendException();
        }
        return infoSIMCardOperator; 
    }
    
    /*
     * 返回sim卡的服务商名
     */
    public String getSIMServerName(Context c){
		String strSIMServerName = "unknow";
		try{
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			// Reads the registered network's operator name, not a value from the SIM.
			strSIMServerName = tm.getNetworkOperatorName();
		}catch(Exception e){
			sendException(strSIMServerName, e);
		}
		
		return strSIMServerName;
    }
    
    
    // 获取服务商编号
    public int getServerMobile() { 
    	int infoSIMCardOperator = 999;
        try{  
        	CTelephoneInfo info  =  CTelephoneInfo.getInstance(context);
            	// setCTelephoneInfo is called on the shared instance before any of its values are
            	// read.
            	info.setCTelephoneInfo();
            	boolean isDualSim = info.isDualSim();
            	// A single-SIM device uses the prefix match of getSIMProvidersName. A dual-SIM
            	// device uses the exact match of getServerNum on the chosen SIM's code, and gives
            	// 999 when neither SIM is ready.
            	if(!isDualSim){
            		infoSIMCardOperator = getSIMProvidersName(context);
            	}else{
            		String iNumeric1 = info.getINumeric1();
            		String iNumeric2 = info.getINumeric2();
            		boolean isSim1Ready = info.isSIM1Ready();
            		boolean isSim2Ready = info.isSIM2Ready();
            		if(isSim1Ready && isSim2Ready){
            			infoSIMCardOperator = getServerNum(iNumeric1);
            		}else if(isSim1Ready && !isSim2Ready){
            			infoSIMCardOperator = getServerNum(iNumeric1);
            		}else if(!isSim1Ready && isSim2Ready){
            			infoSIMCardOperator = getServerNum(iNumeric2);
            		}else{
            			infoSIMCardOperator = 999;
            		}
            	}
          }catch(Exception e){
        	infoSIMCardOperator = 999;
        	new CrashSender(context, e).sendException();
        }
        return infoSIMCardOperator; 
    }
    
    /*
     * 获取手机IMEI
     */
    public String getMobileMac(Context c){
            String mobileMac = "unknow";
            try{  
            	CTelephoneInfo info  =  CTelephoneInfo.getInstance(c);
                info.setCTelephoneInfo();
                boolean isDualSim = info.isDualSim();
                if(!isDualSim){
                        // On a single-SIM device this delegates to getIMEI, which uses the
                        // constructor's context rather than c.
                        mobileMac = getIMEI();
                }else{
                        String mac1 = info.getImeiSIM1();
                        String mac2 = info.getImeiSIM2();
                        boolean isSim1Ready = info.isSIM1Ready();
                        boolean isSim2Ready = info.isSIM2Ready();
                        if(isSim1Ready && isSim2Ready){
                                mobileMac = mac1;
                        }else if(isSim1Ready && !isSim2Ready){
                                mobileMac = mac1;
                        }else if(!isSim1Ready && isSim2Ready){
                                mobileMac = mac2;
                        }else{
                                // With neither SIM ready, the SIM1 value is still returned, so the
                                // "unknow" default survives only when an exception occurs before
                                // any assignment.
                                mobileMac = mac1;
                        }
                }
              }catch(Exception e){
                    sendException(mobileMac, e);
            }
            return mobileMac;
    }
    
    
    /**
     * Exact match only: "46002" gives 1 but "460021" gives 999. A null num throws
     * NullPointerException, which getServerMobile catches and turns into 999.
     */
    public int getServerNum(String num){
    	if(num.equals("46000")||num.equals("46002")){
    		return 1;
    	}else if(num.equals("46001")){
    		return 2;
    	}else if(num.equals("46003")){
    		return 3;
    	}else{
    		//46003 = 电信  46001 = 联通  46000 = 移动
    		return 999;
    	}
    }
    
    /**
	 * 发送错误信息
	 */
	private void sendException(String strTarget, Exception e){
		// Every caught exception is sent through a new CrashSender built with the constructor's
		// context.
		new CrashSender(context, e).sendException();
	}
}
