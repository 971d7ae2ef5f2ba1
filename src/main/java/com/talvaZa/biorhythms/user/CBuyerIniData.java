/*
 * Stores a purchase record for one device as a fixed 1152-byte block of eighteen 64-byte slots,
 * each slot encrypted using one of three device identifiers as the password. The six-argument
 * constructor encrypts the record under all three ids, and getBytes packs the slots into one array
 * in a fixed order. The file constructor reads such a block back, splits it with setIniFileBytes
 * and keeps the ids so the getters can decrypt later. Reads try the IMEI slot first, then the WIFI
 * card slot, then the phone ID slot, taking the first result that is not the E placeholder.
 * getBytes and setIniFileBytes must keep the same slot order, or saved data decodes into the wrong
 * fields.
 */
package com.talvaZa.biorhythms.user;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 *CBuyerIniData			
 *<p>创建时可由保存数据的文件提供数据</p>
 *<p>用于从保存数据的文件中读取用户数据，以及生成要写入文件的数据</p>
 *
 */
public class CBuyerIniData {
	
	/**
	 * Equals 18 slots × BYTE_LENGTHS (64) = 1152. Both getBytes and readAllLoginData size their
	 * buffers with it, so adding or removing a slot means changing this number too.
	 */
	public static final int BUYER_SIZE_TOTAL = 1152;
	/**
	 * Known plaintext encrypted into the three check slots and the spare slots. getDecryCheck
	 * compares a decrypted check slot with it to tell whether the current ids match the ones the
	 * data was encrypted with.
	 */
	public static final String CHECK_INFO = "misuo_buyer_info";
	/**
	 * Slots are declared in block order: three check slots, then five slots per id (order, level,
	 * end time, two spares) for IMEI, WIFI card and phone ID. BYTE_LENGTHS can be used before its
	 * declaration because it is a compile-time constant.
	 */
	private final byte[] m_csDecryCheck_Imei = new byte[BYTE_LENGTHS];
	private final byte[] m_csDecryCheck_WIFICARD = new byte[BYTE_LENGTHS];
	private final byte[] m_csDecryCheck_PhoneID = new byte[BYTE_LENGTHS];
	private final byte[] m_csOrderID_Imei = new byte[BYTE_LENGTHS];
	private final byte[] m_csBuyLevel_Imei = new byte[BYTE_LENGTHS];
	private final byte[] m_csEndTime_Imei = new byte[BYTE_LENGTHS];
	private final byte[] m_csRemain1_Imei = new byte[BYTE_LENGTHS];
	private final byte[] m_csRemain2_Imei = new byte[BYTE_LENGTHS];
	private final byte[] m_csOrderID_WIFI_Card = new byte[BYTE_LENGTHS];
	private final byte[] m_csBuyLevel_WIFI_Card = new byte[BYTE_LENGTHS];
	private final byte[] m_csEndTime_WIFI_Card = new byte[BYTE_LENGTHS];
	private final byte[] m_csRemain1_WIFI_Card = new byte[BYTE_LENGTHS];
	private final byte[] m_csRemain2_WIFI_Card = new byte[BYTE_LENGTHS];
	private final byte[] m_csOrderID_PhoneID = new byte[BYTE_LENGTHS];
	private final byte[] m_csBuyLevel_PhoneID = new byte[BYTE_LENGTHS];
	private final byte[] m_csEndTime_PhoneID = new byte[BYTE_LENGTHS];
	private final byte[] m_csRemain1_PhoneID = new byte[BYTE_LENGTHS];
	private final byte[] m_csRemain2_PhoneID = new byte[BYTE_LENGTHS];
	/**
	 * Written in place of ciphertext when an id equals CTypeTransform.UNKNOW, and returned by
	 * getDecryString for that case. The fallback chains treat it as meaning no value.
	 */
	private static final String EMPTY_FLAG = "E";
	private static final int BYTE_LENGTHS = 64;
	/**
	 * These ids are set only by the file constructor; the six-argument constructor leaves them
	 * null. The decrypting getters therefore need an object built from a file.
	 */
	private String iMEI;
	private String wIFICARD;
	private String phoneID;
	private CTypeTransform mTypeTransform = new CTypeTransform();
	
	/**
	 * CBuyerIniData构造函数
	 * @param mSaveFile 用来保存登录信息的文件
	 * @param a_strIMEI 手机IMEI码
	 * @param a_strWIFICard 手机WIFI卡号
	 * @param a_strPhoneID 插入手机卡后的ID号
	 */
	public CBuyerIniData(File mSaveFile,String a_strIMEI,String a_strWIFICard,String a_strPhoneID)
	{
		// Reading and splitting run before the ids are stored. Neither step decrypts, so the ids
		// are first needed by the getters. A null read result makes setIniFileBytes throw.
		byte[] initData = readAllLoginData(mSaveFile);
		setIniFileBytes(initData);
		iMEI = a_strIMEI;
		wIFICARD = a_strWIFICard;
		phoneID = a_strPhoneID;
		return;
	}
	
	/**
	 * CBuyerIniData创建函数
	 * @param a_strIMEI 手机IMEI码
	 * @param a_strWIFICard 安卓设备WIFI模块编号
	 * @param a_strPhoneID 若手机插入卡会出现卡ID号
	 * @param a_strOrderID 订单号
	 * @param a_strBuyerLevel 购买的级别
	 * @param a_strOverBuyerTime 购买级别过期时间
	 */
	public CBuyerIniData(String a_strIMEI,String a_strWIFICard,String a_strPhoneID,String a_strOrderID,String a_strBuyerLevel,String a_strOverBuyerTime)
	{
		// Each id encrypts its own copy of the check text, order ID, level and end time. This lets
		// the record be read back later when only one of the three ids is available.
		setEncryedData(a_strIMEI,CHECK_INFO,m_csDecryCheck_Imei);
		setEncryedData(a_strWIFICard,CHECK_INFO,m_csDecryCheck_WIFICARD);
		setEncryedData(a_strPhoneID, CHECK_INFO, m_csDecryCheck_PhoneID);
		setEncryedData(a_strIMEI,a_strOrderID, m_csOrderID_Imei);
		setEncryedData(a_strIMEI,a_strBuyerLevel, m_csBuyLevel_Imei);
		setEncryedData(a_strIMEI,a_strOverBuyerTime, m_csEndTime_Imei);
		// The spare slots receive the check text under the same id, so every slot is filled.
		setEncryedData(a_strIMEI,CHECK_INFO,m_csRemain1_Imei);
		setEncryedData(a_strIMEI,CHECK_INFO,m_csRemain2_Imei);
		setEncryedData(a_strWIFICard,a_strOrderID, m_csOrderID_WIFI_Card);
		setEncryedData(a_strWIFICard,a_strBuyerLevel, m_csBuyLevel_WIFI_Card);
		setEncryedData(a_strWIFICard,a_strOverBuyerTime, m_csEndTime_WIFI_Card);
		setEncryedData(a_strWIFICard,CHECK_INFO,m_csRemain1_WIFI_Card);
		setEncryedData(a_strWIFICard,CHECK_INFO,m_csRemain2_WIFI_Card);
		setEncryedData(a_strPhoneID,a_strOrderID, m_csOrderID_PhoneID);
		setEncryedData(a_strPhoneID,a_strBuyerLevel, m_csBuyLevel_PhoneID);
		setEncryedData(a_strPhoneID,a_strOverBuyerTime, m_csEndTime_PhoneID);
		setEncryedData(a_strPhoneID,CHECK_INFO,m_csRemain1_PhoneID);
		setEncryedData(a_strPhoneID,CHECK_INFO,m_csRemain2_PhoneID);
		return;
	}
	
	
	/**
	 * 获取新建CBuyerIniData对象的字节数据
	 * @return 返回字节型的结构数据
	 */
	public byte[] getBytes()
	{
		int a_iHaveNums=0;
		// Offsets are: check slots 0–191, IMEI fields 192–511, WIFI card fields 512–831 and phone
		// ID fields 832–1151. setIniFileBytes reads the slots in the same order.
		byte[] m_csTotalBytes = new byte[CBuyerIniData.BUYER_SIZE_TOTAL];
		System.arraycopy(m_csDecryCheck_Imei, 0, m_csTotalBytes, a_iHaveNums, m_csDecryCheck_Imei.length);
		a_iHaveNums+=m_csDecryCheck_Imei.length;
		System.arraycopy(m_csDecryCheck_WIFICARD, 0, m_csTotalBytes, a_iHaveNums, m_csDecryCheck_WIFICARD.length);
		a_iHaveNums+=m_csDecryCheck_WIFICARD.length;
		System.arraycopy(m_csDecryCheck_PhoneID, 0, m_csTotalBytes, a_iHaveNums, m_csDecryCheck_PhoneID.length);
		a_iHaveNums+=m_csDecryCheck_PhoneID.length;
		System.arraycopy(m_csOrderID_Imei, 0, m_csTotalBytes, a_iHaveNums, m_csOrderID_Imei.length);
		a_iHaveNums+=m_csOrderID_Imei.length;
		System.arraycopy(m_csBuyLevel_Imei, 0, m_csTotalBytes, a_iHaveNums, m_csBuyLevel_Imei.length);
		a_iHaveNums+=m_csBuyLevel_Imei.length;
		System.arraycopy(m_csEndTime_Imei, 0, m_csTotalBytes, a_iHaveNums, m_csEndTime_Imei.length);
		a_iHaveNums+=m_csEndTime_Imei.length;
		System.arraycopy(m_csRemain1_Imei, 0, m_csTotalBytes, a_iHaveNums, m_csRemain1_Imei.length);
		a_iHaveNums+=m_csRemain1_Imei.length;
		System.arraycopy(m_csRemain2_Imei, 0, m_csTotalBytes, a_iHaveNums, m_csRemain2_Imei.length);
		a_iHaveNums+=m_csRemain2_Imei.length;
		System.arraycopy(m_csOrderID_WIFI_Card, 0, m_csTotalBytes, a_iHaveNums, m_csOrderID_WIFI_Card.length);
		a_iHaveNums+=m_csOrderID_WIFI_Card.length;
		System.arraycopy(m_csBuyLevel_WIFI_Card, 0, m_csTotalBytes, a_iHaveNums, m_csBuyLevel_WIFI_Card.length);
		a_iHaveNums+=m_csBuyLevel_WIFI_Card.length;
		System.arraycopy(m_csEndTime_WIFI_Card, 0, m_csTotalBytes, a_iHaveNums, m_csEndTime_WIFI_Card.length);
		a_iHaveNums+=m_csEndTime_WIFI_Card.length;
		System.arraycopy(m_csRemain1_WIFI_Card, 0, m_csTotalBytes, a_iHaveNums, m_csRemain1_WIFI_Card.length);
		a_iHaveNums+=m_csRemain1_WIFI_Card.length;
		System.arraycopy(m_csRemain2_WIFI_Card, 0, m_csTotalBytes, a_iHaveNums, m_csRemain2_WIFI_Card.length);
		a_iHaveNums+=m_csRemain2_WIFI_Card.length;
		System.arraycopy(m_csOrderID_PhoneID, 0, m_csTotalBytes, a_iHaveNums, m_csOrderID_PhoneID.length);
		a_iHaveNums+=m_csOrderID_PhoneID.length;
		System.arraycopy(m_csBuyLevel_PhoneID, 0, m_csTotalBytes, a_iHaveNums, m_csBuyLevel_PhoneID.length);
		a_iHaveNums+=m_csBuyLevel_PhoneID.length;
		System.arraycopy(m_csEndTime_PhoneID, 0, m_csTotalBytes, a_iHaveNums, m_csEndTime_PhoneID.length);
		a_iHaveNums+=m_csEndTime_PhoneID.length;
		System.arraycopy(m_csRemain1_PhoneID, 0, m_csTotalBytes, a_iHaveNums, m_csRemain1_PhoneID.length);
		a_iHaveNums+=m_csRemain1_PhoneID.length;
		System.arraycopy(m_csRemain2_PhoneID, 0, m_csTotalBytes, a_iHaveNums, m_csRemain2_PhoneID.length);
		a_iHaveNums+=m_csRemain2_PhoneID.length;
		// Prints the final offset, 18 × 64 = 1152, which equals BUYER_SIZE_TOTAL while every slot
		// is 64 bytes.
		System.out.println("----->>"+a_iHaveNums);
		return m_csTotalBytes;
	}
	
	/**
	 * 将明文加密
	 * @param a_strPassword 加密密码
	 * @param a_strToEncry 待加密明文字符串
	 * @param a_csIniFileBytes 加密结果接收字节数组
	 * @return 成功返回true否则返回false
	 */
	private boolean setEncryedData(String a_strPassword,String a_strToEncry,byte[] a_csIniFileBytes)
	{
		boolean a_bResult = true;
		// For an UNKNOW id, only the bytes of E go into the start of the slot. The rest of the
		// slot keeps what it held, which is zeros for a freshly built object.
		if(a_strPassword.equals(mTypeTransform.UNKNOW))
			//如果密码为未知则存空白
		{
			byte[] a_csEmptyFlag = EMPTY_FLAG.getBytes();
			System.arraycopy(a_csEmptyFlag, 0, a_csIniFileBytes, 0, a_csEmptyFlag.length);
		}
		else 
		//存放AES加密后的数据
		{
			// Copies the ciphertext into the start of the slot. It returns false without copying
			// when the ciphertext is longer than the 64-byte slot, and the constructor ignores
			// that result.
			a_bResult = mTypeTransform.byteArrCopyToByteArr(getEncryedIniBytes(a_strPassword,a_strToEncry, BYTE_LENGTHS), a_csIniFileBytes);
		}
		return a_bResult;
	}
	
	/**
	 * 读取用户文件信息成功后保存到类的缓存
	 * @param a_csInitData 接收要保存的数据信息
	 */
	private void setIniFileBytes(byte[] a_csInitData)
	{
		// readAllLoginData returns null on an open or read error, so a failed read surfaces here
		// as a RuntimeException from the constructor.
		if(a_csInitData==null)
			throw new RuntimeException(this.getClass().getSimpleName()+"中"+"setIniFileBytes方法接收到的参数为空");
		// Each slot takes the next 64 bytes. The input must hold at least 1152 bytes, or arraycopy
		// throws.
		int a_iByteNums = 0;
		//解密校验相关
		System.arraycopy(a_csInitData, a_iByteNums, m_csDecryCheck_Imei, 0, m_csDecryCheck_Imei.length);
		a_iByteNums+=m_csDecryCheck_Imei.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csDecryCheck_WIFICARD, 0,m_csDecryCheck_WIFICARD.length);
		a_iByteNums+=m_csDecryCheck_WIFICARD.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csDecryCheck_PhoneID, 0, m_csDecryCheck_PhoneID.length);
		a_iByteNums+=m_csDecryCheck_PhoneID.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csOrderID_Imei, 0, m_csOrderID_Imei.length);
		a_iByteNums+=m_csOrderID_Imei.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csBuyLevel_Imei, 0, m_csBuyLevel_Imei.length);
		a_iByteNums+=m_csBuyLevel_Imei.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csEndTime_Imei, 0, m_csEndTime_Imei.length);
		a_iByteNums+=m_csEndTime_Imei.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csRemain1_Imei, 0, m_csRemain1_Imei.length);
		a_iByteNums+=m_csRemain1_Imei.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csRemain2_Imei, 0, m_csRemain2_Imei.length);
		a_iByteNums+=m_csRemain2_Imei.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csOrderID_WIFI_Card, 0, m_csOrderID_WIFI_Card.length);
		a_iByteNums+=m_csOrderID_WIFI_Card.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csBuyLevel_WIFI_Card, 0, m_csBuyLevel_WIFI_Card.length);
		a_iByteNums+=m_csBuyLevel_WIFI_Card.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csEndTime_WIFI_Card, 0, m_csEndTime_WIFI_Card.length);
		a_iByteNums+=m_csEndTime_WIFI_Card.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csRemain1_WIFI_Card, 0, m_csRemain1_WIFI_Card.length);
		a_iByteNums+=m_csRemain1_WIFI_Card.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csRemain2_WIFI_Card, 0, m_csRemain2_WIFI_Card.length);
		a_iByteNums+=m_csRemain2_WIFI_Card.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csOrderID_PhoneID, 0, m_csOrderID_PhoneID.length);
		a_iByteNums+=m_csOrderID_PhoneID.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csBuyLevel_PhoneID, 0, m_csBuyLevel_PhoneID.length);
		a_iByteNums+=m_csBuyLevel_PhoneID.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csEndTime_PhoneID, 0, m_csEndTime_PhoneID.length);
		a_iByteNums+=m_csEndTime_PhoneID.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csRemain1_PhoneID, 0, m_csRemain1_PhoneID.length);
		a_iByteNums+=m_csRemain1_PhoneID.length;
		System.arraycopy(a_csInitData, a_iByteNums, m_csRemain2_PhoneID, 0, m_csRemain2_PhoneID.length);
		a_iByteNums+=m_csRemain2_PhoneID.length;
	}
	
	/**
	 * 解密密文
	 * @param strPassword 密文密码
	 * @param codeText 密文
	 * @return 返回解密后的结果
	 */
	private String getDecryString(String strPassword,byte[] codeText)
	{
		// Returns before decrypting, so the placeholder bytes stored for an UNKNOW id never reach
		// CAESTool2.
		if(strPassword.equals(CTypeTransform.UNKNOW))
			//密码为未知时setEncryedData存的是未加密的空白
			return EMPTY_FLAG;
		CAESTool2 a_CAESTool2 = new CAESTool2(strPassword);
		byte[] a_csResultTemp = a_CAESTool2.decrypt(codeText);
		// Each byte pair becomes one char, high byte first, so n decrypted bytes give n/2 chars.
		// Callers use trim to drop trailing control chars such as the NUL chars that come from
		// zero padding.
		return mTypeTransform.BytesToString(a_csResultTemp);
	}
	
	/**
	 * 获得登录信息
	 * @param mSaveFile 配置文件
	 * @return 读取的字节数据，读取失败返回null
	 */
	private byte[] readAllLoginData(File mSaveFile)
	{
		byte[] m_strByteReadResults = new byte[BUYER_SIZE_TOTAL];
		// An unreadable or missing file is not treated as an error here; the all-zero 1152-byte
		// buffer is returned unchanged.
		if(mSaveFile.canRead())
		{
			RandomAccessFile mRandomAccess=null;
			try {
				mRandomAccess = new RandomAccessFile(mSaveFile,"r");
				// This is a single read call, so a shorter file leaves the remaining buffer bytes
				// at zero.
				mRandomAccess.read(m_strByteReadResults);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			// A failure to close is only logged, and the bytes already read are still returned.
			try {
				mRandomAccess.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return m_strByteReadResults;
	}
	
	/**
	 * 获得订单号
	 * @return 成功返回订单号，失败返回E(EMPTY_FLAG)
	 */
	public String getOrderID()
	{
		// Each id's copy is trimmed so that padding does not affect the EMPTY_FLAG test. Example:
		// if the IMEI is UNKNOW, its result is E, so the WIFI card's order ID is returned when it
		// is not E. When all three results are E, E is returned.
		String a_strOrderID_Imei = getDecryString(iMEI, m_csOrderID_Imei);
		a_strOrderID_Imei=a_strOrderID_Imei.trim();
		String a_strOrderID_WIFI_CARD = getDecryString(wIFICARD, m_csOrderID_WIFI_Card);
		a_strOrderID_WIFI_CARD=a_strOrderID_WIFI_CARD.trim();
		String a_strOrderID_PhoneID = getDecryString(phoneID, m_csOrderID_PhoneID);
		a_strOrderID_PhoneID=a_strOrderID_PhoneID.trim();
		if(a_strOrderID_Imei.equals(EMPTY_FLAG))
		{
			if(!a_strOrderID_WIFI_CARD.equals(EMPTY_FLAG))
				a_strOrderID_Imei=a_strOrderID_WIFI_CARD;
			else 
			{
				if(!a_strOrderID_PhoneID.equals(EMPTY_FLAG))
					a_strOrderID_Imei=a_strOrderID_PhoneID;
			}
		}
		return a_strOrderID_Imei;
	}
	
	/**
	 * 获得购买的级别
	 * @return 购买的级别
	 */
	public String getBuyerLevel()
	{
		// The result is not trimmed here, unlike in getOrderID and getBuyerEndTime.
		return getResult(m_csBuyLevel_Imei, m_csBuyLevel_WIFI_Card, m_csBuyLevel_PhoneID);
	}
	
	/**
	 * 获得购买级别过期的时间
	 * @return 过期时间字符串
	 */
	private String getBuyerEndTime()
	{
		// Trimmed before parsing. E, returned when every id is UNKNOW, does not match the date
		// pattern, so isBuyOverTime then returns false.
		return getResult(m_csEndTime_Imei, m_csEndTime_WIFI_Card, m_csEndTime_PhoneID).trim();
	}
	
	/**
	 * 检验购买的级别是否过期
	 * @return true.还没过期,false.已过期或时间无效
	 */
	public boolean isBuyOverTime()
	{
		// Returns true only when the end time parses with the pattern yyyy-MM-dd HH:mm:ss and the
		// current time is before it. An unparsable time, or one equal to or earlier than now,
		// gives false.
		boolean a_bIsOverTime = false;
		String a_strYearMonthDay = getBuyerEndTime();
		Date mEndDate = StringToDate(a_strYearMonthDay, "yyyy-MM-dd HH:mm:ss");
		Date mToDate = new Date();
		if(mEndDate!=null && mToDate.before(mEndDate))
			a_bIsOverTime = true;
		return a_bIsOverTime;
	}
	
	/**
	 * 按IMEI、WIFI卡、手机卡ID的顺序取第一个非空的解密结果
	 * @param m_csDecryCheck_ImeiTemp IMEI加密的数据数组
	 * @param m_csDecryCheck_WIFICARDTemp WIFI卡号加密的数据数组
	 * @param m_csDecryCheck_PhoneIDTemp 手机卡ID加密的数据数组
	 * @return 解密结果，全部为空时返回E(EMPTY_FLAG)
	 */
	private String getResult(byte[] m_csDecryCheck_ImeiTemp,byte[] m_csDecryCheck_WIFICARDTemp,byte[] m_csDecryCheck_PhoneIDTemp)
	{
		// All three slots are decrypted up front, even when the IMEI result is the one used.
		// Example: if IMEI and WIFI card are both UNKNOW, both results are E, so the phone ID
		// result is returned unless it is also E.
		String a_strCheckImei = getDecryString(iMEI, m_csDecryCheck_ImeiTemp);
		String a_strCheckWIFICard = getDecryString(wIFICARD, m_csDecryCheck_WIFICARDTemp);
		String a_strCheckPhoneID = getDecryString(phoneID, m_csDecryCheck_PhoneIDTemp);
		if(a_strCheckImei.equals(EMPTY_FLAG))
		{
			if(!a_strCheckWIFICard.equals(EMPTY_FLAG))
				a_strCheckImei=a_strCheckWIFICard;
			else 
			{
				if(!a_strCheckPhoneID.equals(EMPTY_FLAG))
					a_strCheckImei=a_strCheckPhoneID;
			}
		}
		return a_strCheckImei;
	}
	
	/**
	 * 校验数据能否被正确解密
	 * @return false.失败,true.成功
	 */
	public boolean getDecryCheck()
	{
		// Passes when any one id decrypts its check slot to CHECK_INFO. An UNKNOW id yields E,
		// which never matches, so at least one known, matching id is needed.
		String a_strCheckImei = getDecryString(iMEI, m_csDecryCheck_Imei);
		a_strCheckImei=a_strCheckImei.trim();
		String a_strCheckWIFICARD = getDecryString(wIFICARD, m_csDecryCheck_WIFICARD);
		a_strCheckWIFICARD=a_strCheckWIFICARD.trim();
		String a_strCheckPhoneID = getDecryString(phoneID, m_csDecryCheck_PhoneID);
		a_strCheckPhoneID=a_strCheckPhoneID.trim();
		return (a_strCheckImei.equals(CHECK_INFO) || 
				a_strCheckWIFICARD.equals(CHECK_INFO) || a_strCheckPhoneID.equals(CHECK_INFO));	
	}
	
	/**
	 * 获得加密后的数据
	 * @param strPassword 加密的密码
	 * @param strToEncry  待加密的明文
	 * @param a_iLength   明文缓冲区的长度
	 * @return 接收加密后的字节
	 */
	private byte[] getEncryedIniBytes(String strPassword,String strToEncry,int a_iLength)
	{
		// The plaintext is zero-padded to a_iLength bytes. At 2 bytes per char, 64 bytes hold at
		// most 32 chars. A longer string fails the copy and leaves the buffer all zero before
		// encryption.
		byte[] a_csIniFileBytesTemp = new byte[a_iLength];
		CAESTool2 a_CAESTool2 = new CAESTool2(strPassword);
		mTypeTransform.StringCopyToBytes(strToEncry, a_csIniFileBytesTemp);
		byte[] a_sResult = a_CAESTool2.encrypt(a_csIniFileBytesTemp);
		return a_sResult;
	}
	
	/**
	 * 将字符串转为时间
	 * @param a_strDate 字符串
	 * @param a_strPattern 日期格式
	 * @return 转换后的时间，失败返回null
	 */
	private Date StringToDate(String a_strDate,String a_strPattern)
	{
		SimpleDateFormat simpleDateFormat = null;
		java.util.Date mUtilDate=null;
		// SimpleDateFormat.parse reads from the start of the string and ignores any text after a
		// full match of the pattern.
		simpleDateFormat = new SimpleDateFormat(a_strPattern);
		try {
			mUtilDate = simpleDateFormat.parse(a_strDate);
		} catch (ParseException e) {
			// On failure the error is logged and null is returned, and isBuyOverTime treats null
			// as expired.
			Log.e("","字符串转日期出现异常:"+e);
			e.printStackTrace();
		}
		return mUtilDate;
	}
}
