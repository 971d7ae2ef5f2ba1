/*
 * Decides whether this device holds a paid licence by reading a buyer ini file kept in two places,
 * a folder on the SD card and a directory inside the app, and writes that file to both places. The
 * one-argument constructor only collects the device identifiers and prepares folders, for reading.
 * The four-argument constructor also takes the order ID, level and end time that
 * writeBuyerDataIntoFile needs. Each query builds a new CBuyerIniData per file with the device
 * identifiers. Boolean checks pass if either file passes, and string lookups go through getResult,
 * which prefers the SD copy.
 */
package com.talvaZa.biorhythms.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talvaZa.biorhythms.util.CGetFolder;
import com.talvaZa.biorhythms.util.CGetPhoneUniqueID;

import java.io.File;

/**
 * 
 * 通过购买用户配置文件判断是否是专业版用户，以及等级
 *  
 */
public class CBuyerHelper {
	
	private Context mContext = null;
	private CGetFolder mGetFolder = null;	// 获取文件夹及文件的类
	private File mSDFolderFile = null;		// SD卡上 程序运行的文件夹
	private File mDirInProject = null;		// 应用内部的目录
	
	/**
	 * Device identifiers given to every CBuyerIniData, both when reading a file and when building
	 * the bytes to write.
	 */
	private String m_strIMEI;
	private String m_strWICARD;
	private String m_strPhoneID;
	
	/**
	 * Purchase data to write; only the four-argument constructor sets it, so after the
	 * one-argument constructor writeBuyerDataIntoFile would pass nulls.
	 */
	private String m_str_orderID;
	private String m_str_buyLevel;
	private String m_str_endTime;
	
	/**
	 * 在非购买判断用户时所用的构造方法
	 * @param context
	 */
	public CBuyerHelper(Context context){
		mContext = context;
		
		CGetPhoneUniqueID uId = new CGetPhoneUniqueID();
		m_strIMEI = uId.getIMEI(context);
		m_strWICARD = uId.getWICARD(context);
		m_strPhoneID = uId.getPhoneID(context);
		
		mGetFolder = new CGetFolder();
		mSDFolderFile = mGetFolder.getSDEncryFolderFile();
		mDirInProject = mGetFolder.getDirInProject(context);
		
		// 如果文件夹不存在 则建立文件夹
	    if (mSDFolderFile != null && !mSDFolderFile.exists()){
	    	mSDFolderFile.mkdir();
	    }
	    if (mDirInProject != null && !mDirInProject.exists()){
	    	mDirInProject.mkdir();
	    }
	}
	
	/**
	 * 写入版本数据到数据文件中可使用的构造方法
	 * @param context
	 * @param m_str_orderID
	 * @param m_str_buyLevel
	 * @param m_str_endTime
	 */
	public CBuyerHelper(Context context,
			String m_str_orderID,
			String m_str_buyLevel,
			String m_str_endTime){
		// Each argument must be non-null, and the three strings non-empty, otherwise a
		// RuntimeException is thrown. Unlike the other constructor, this one does not create
		// missing folders.
		if (context == null){
			throw new RuntimeException("建立CBuyerHelper对象传入的上下文为null");
		}
		
		if (TextUtils.isEmpty(m_str_orderID)){
			throw new RuntimeException("建立CBuyerHelper对象传入的m_str_orderID为null");
		}
		
		if (TextUtils.isEmpty(m_str_buyLevel)){
			throw new RuntimeException("建立CBuyerHelper对象传入的m_str_buyLevel为null");
		}
		
		if (TextUtils.isEmpty(m_str_endTime)){
			throw new RuntimeException("建立CBuyerHelper对象传入的m_str_endTime为null");
		}
		
		this.mContext = context;
		
		mGetFolder = new CGetFolder();
		mSDFolderFile = mGetFolder.getSDEncryFolderFile();
		mDirInProject = mGetFolder.getDirInProject(context);
		
		this.m_str_orderID = m_str_orderID;
		this.m_str_buyLevel = m_str_buyLevel;
		this.m_str_endTime = m_str_endTime;
		
		CGetPhoneUniqueID uId = new CGetPhoneUniqueID();
		m_strIMEI = uId.getIMEI(context);
		m_strWICARD = uId.getWICARD(context);
		m_strPhoneID = uId.getPhoneID(context);
	}
	
	//--------------------------------------------专业版判断方法区-----------------------------------------------
	/**
	 * 判断是否是专业版用户
	 * @return true - 是专业版用户
	 *         false 不是专业版用户
	 */
	public boolean isBuyer(){
		boolean bSD = false;
		boolean bIP = false;
		
		File fileSD = getBuyerIniFileOnSD();
		File fileIP = getBuyerIniFileInProject();
		
		// A null file leaves that location's flag false.
		if (fileSD != null){
			bSD = new CBuyerIniData(fileSD, 
					m_strIMEI, m_strWICARD, m_strPhoneID).getDecryCheck();
		}
		
		if (fileIP != null){
			bIP = new CBuyerIniData(fileIP, 
					m_strIMEI, m_strWICARD, m_strPhoneID).getDecryCheck();
		}
		// True if the check passes on either copy; both copies are checked before the OR.
		return bSD | bIP;
	}
	
	/**
	 * 获取专业版用户的级别
	 * @return
	 */
	public String getBuyerLevel(){
		String resultOnSD = "";
		String resultInProject = "";
		
		File fileSD = getBuyerIniFileOnSD();
		File fileIP = getBuyerIniFileInProject();
		
		if (fileSD != null){
			// The SD file is read again here for the level, and then once more for getDecryCheck,
			// whose result is discarded.
			resultOnSD = new CBuyerIniData(getBuyerIniFileOnSD(), 
					m_strIMEI, m_strWICARD, m_strPhoneID).getBuyerLevel();
			// 再执行一次校验
			new CBuyerIniData(getBuyerIniFileOnSD(), 
					m_strIMEI, m_strWICARD, m_strPhoneID).getDecryCheck();
		}
		if (fileIP != null){
			resultInProject = new CBuyerIniData(getBuyerIniFileInProject(), 
					m_strIMEI, m_strWICARD, m_strPhoneID).getBuyerLevel();
		}
		// getResult calls isBuyer again, so both files are checked once more before a value is
		// chosen.
		return getResult(resultOnSD, resultInProject);
	}
	
	/**
	 * 获取用户购买的订单号
	 * @return
	 */
	public String getOrderID(){
		String resultOnSD = "";
		String resultInProject = "";
		
		File fileSD = getBuyerIniFileOnSD();
		File fileIP = getBuyerIniFileInProject();
		
		if (fileSD != null){
			resultOnSD = new CBuyerIniData(fileSD, 
					m_strIMEI, m_strWICARD, m_strPhoneID).getOrderID();
		}
		if (fileIP != null){
			resultInProject = new CBuyerIniData(fileIP, 
					m_strIMEI, m_strWICARD, m_strPhoneID).getOrderID();
		}
		return getResult(resultOnSD, resultInProject);
	}
	
	
	/**
	 * 判断用户是否仍在有效期内 任一配置文件存在且没过期 则返回true;
	 * @return true 没过期  false 过期或配置文件缺失
	 */
	public boolean isBuyerOverDate(){
		boolean bSD = false;
		boolean bIP = false;
		
		File fileSD = getBuyerIniFileOnSD();
		File fileIP = getBuyerIniFileInProject();
		
		if (fileSD != null){
			bSD = new CBuyerIniData(fileSD, 
					m_strIMEI, m_strWICARD, m_strPhoneID).isBuyOverTime();
		}
		if (fileIP != null){
			bIP = new CBuyerIniData(fileIP, 
					m_strIMEI, m_strWICARD, m_strPhoneID).isBuyOverTime();
		}
		// Returns true when isBuyOverTime is true for either copy; a missing file contributes
		// false.
		return bSD | bIP;
	}
	
	//--------------------------------------------专业版判断方法区-----------------------------------------------
	
	/**
	 * 判断是否在SD卡上是否已经建立好购买用户配置文件
	 * @return
	 */
	private boolean isBuyerIniFileOnSD(){
		// A null SD folder yields false without asking mGetFolder.
		return mSDFolderFile == null ? false :  mGetFolder.isBuyerIniExist(mSDFolderFile);
	}
	
	/**
	 * 在SD上建立用户购买配置文件
	 * @return
	 */
	public File creatBuyerIniFileOnSD(){
		// Passes null to createBuyerIniOnSD, while the in-app variant passes the context.
		return mGetFolder.createBuyerIniOnSD(null);
	}
	
	/**
	 * 获取SD上的用户购买配置文件
	 * @return
	 */
	private File getBuyerIniFileOnSD(){
		return mGetFolder.getBuyerIniFile(mSDFolderFile);
	}
	
	/**
	 * 判断是否在应用内建立好购买用户配置文件
	 * @return
	 */
	private boolean isBuyerIniFileInProject(){
		return mDirInProject == null ? false :  mGetFolder.isBuyerIniExist(mDirInProject);
	}
	
	/**
	 * 在应用内建立好购买用户配置文件
	 * @return
	 */
	public File creatBuyerIniFileInProject(){
		return mGetFolder.createBuyerIniInProject(mContext);
	}
	
	/**
	 * 获取应用内的用户购买配置文件
	 * @return
	 */
	private File getBuyerIniFileInProject(){
		return mGetFolder.getBuyerIniFile(mDirInProject);
	}
	
	/**
	 * 将购买用户信息写入要文件中。
	 */
	public boolean writeBuyerDataIntoFile(){
		CBuyerIniData buyerIniData = 
				new CBuyerIniData(m_strIMEI, m_strWICARD, m_strPhoneID, 
						m_str_orderID, m_str_buyLevel, m_str_endTime);
		
		// The bytes are built once and the same array is written to both locations.
		byte[] tempBytes = buyerIniData.getBytes();
		
		boolean bSD = writeDataIntoFileOnSD(tempBytes);
		boolean bInProject = writeDataIntoFileInProject(tempBytes);
		
		// Both writes have already run; the result is true if at least one succeeded.
		return bSD | bInProject;
	}
	
	/**
	 * 在SD卡上建立文件之后 将加密后的数据信息 写入文件中。
	 * @param tempBytes
	 * @return
	 */
	public boolean writeDataIntoFileOnSD(byte[] tempBytes){
		boolean b = false;
		File iniFile = creatBuyerIniFileOnSD();
		// Writes only when the file exists after the create call; otherwise the failure is logged
		// and false is returned.
		if (iniFile != null && iniFile.exists()){
			b = CSaveLoginData.writeIntoFile(iniFile, tempBytes);
		}else {
			Log.e("", "在SD卡上建立文件失败");
		}
		return b;
	}

	/**
	 * 在应用内建立文件之后 将加密后的数据信息 写入文件中。 
	 * @param tempBytes
	 * @return
	 */
	public boolean writeDataIntoFileInProject(byte[] tempBytes){
		boolean b = false;
		File iniFile = creatBuyerIniFileInProject();
		if (iniFile.exists()){
			b = CSaveLoginData.writeIntoFile(iniFile, tempBytes);
		}else {
			Log.e("", "在应用内建立文件失败");
		}
		return b;
	}
	
	/**
	 * 根据SD或者应用内的数据返回操作结果
	 * @param resultOnSD	在SD卡上获取的数据
	 * @param resultInProject	在应用内部存储的数据
	 * @return
	 * 			1、正常用户 返回数据
	 * 			2、不是正常用户  返回 ”不是专业版用户用户“
	 * 			3、如果数据都不存在，则提示 ”配置文件丢失“
	 */
	private String getResult (String resultOnSD, String resultInProject){
		String result = "";
		// When the device is not a buyer, the inputs are ignored and the fixed text is returned.
		// Otherwise the choice depends on which file exists, not which one passed the check: if
		// the SD file exists but fails and the app file passes, resultOnSD is still returned.
		if (isBuyer()){
			if (isBuyerIniFileOnSD()){
				result = resultOnSD;
			} else if (isBuyerIniFileInProject()){
				result = resultInProject;
			} else {
				result = "配置文件丢失";
			}
		} else {
			result = "不是专业版用户用户";
		}
		return result;
	}
}
