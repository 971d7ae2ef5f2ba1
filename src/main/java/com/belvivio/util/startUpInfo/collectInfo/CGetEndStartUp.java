/*
 * Stamps a quit time onto a startup record. getEndStartUp writes the current time into the
 * CStartUpInfo given to the constructor and returns that same object, so the caller's record is
 * changed in place, not copied. With a null context or record, it prints a stack trace and returns
 * null.
 */
package com.belvivio.util.startUpInfo.collectInfo;

import android.content.Context;
import android.util.Log;

import com.belvivio.util.startUpInfo.javaBeen.CStartUpInfo;

public class CGetEndStartUp{
	private CStartUpInfo m_startUpInfo;
	private CStartUpInfo m_endStartUpInfo;
	private Context m_context;
	private String TAG="hehe";
	/**传递进来一个contex和一个CStartUpInfo实例来获得界面结束时的各种状态参数。然后对参数进行更新
	 * 设置退出时间
	 */
	public CGetEndStartUp(Context context,CStartUpInfo startUpInfo){
		this.m_startUpInfo=startUpInfo;
		this.m_context=context;
	}
	/**
	 * 得到结束启动信息。
	 * 更新的数据“退出时间”
	 */
	public CStartUpInfo getEndStartUp(){
		if(null!=m_context&&null!=m_startUpInfo)
		{
			m_endStartUpInfo = this.m_startUpInfo;
			CInfoCollector mInfoCollector=new CInfoCollector(m_context);
			String string=mInfoCollector.getNow();
			Log.e(TAG, "结束时间；："+string);
			Log.e(TAG, "以前的结束时间：：："+m_endStartUpInfo.getQuitTime());
			m_endStartUpInfo.setQuitTime(string);
			return m_endStartUpInfo;
		}
		else
		{
			try {
				throw new Exception("CGetEndStartUp类，获得结束时间时，传递的参数：context，或者startUpInfo有异常");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
}
