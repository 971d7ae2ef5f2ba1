/*
 * Converts between strings, chars and bytes, storing each char as two bytes with the high byte
 * first, and copies arrays into fixed-size receivers. Methods report failure by returning null or
 * false and by recording an error code and message in fields. A later success does not reset those
 * fields, so getErrorCode reflects the most recent failure rather than the last call.
 * StringCopyToBytes chains toCharArray, charsToBytes and byteArrCopyToByteArr, and BytesToString
 * reverses the first two steps.
 */
package com.talvaZa.biorhythms.user;

/** 
 *CTypeTransform
 *<p>类型转换类，完成各种数据类型之间的转换</p>
 *<p>字符可以由字节数组或者字符数组生成</p>
 */
public class CTypeTransform {

	/**
	 * CBuyerIniData compares device ids with this value to decide whether to store the E
	 * placeholder instead of encrypting.
	 */
	public static final String UNKNOW = "unknow";
	private int m_iErrorCode;
	private String m_strErrorInfo;
	
	private final int ERROR_CODE_PARAM_NULL = 1;
	private final int ERROR_CODE_WRONG_LENGTH = 2;
	
	/**
	 * 获得错误码
	 * @return 错误码
	 */
	public int getErrorCode()
	{
		return m_iErrorCode;
	}
	
	/**
	 * 获得错误信息
	 * @return 错误信息
	 */
	public String getErrorInfo()
	{
		return m_strErrorInfo;
	}
	
	/**
	 * 将char[]类型的转为byte[]类型
	 * @param a_csCharArrays char[]类型数组
	 * @return 返回转化后的byte[]类型数组,每个char转换为两个byte(高八位和低八位)
	 */
	public byte[] charsToBytes(char[] a_csCharArrays)
	{
		byte[] a_csByteResult = null;
		if(a_csCharArrays==null)
		{
			m_iErrorCode = ERROR_CODE_PARAM_NULL;
			m_strErrorInfo = "参数为空!!";
		}
		else
		{
			// The output is twice the input length. Example: 'A' (0x0041) becomes the bytes 0x00,
			// 0x41.
			a_csByteResult = new byte[a_csCharArrays.length * 2];
			int a_iByteIndex = 0;
			for (char c : a_csCharArrays)
			{
				a_csByteResult[a_iByteIndex++] = (byte) (c >>> 8);
				a_csByteResult[a_iByteIndex++] = (byte) c;
			}
		}
		return a_csByteResult;
	}
	
	/**
	 * 将byte[]类型的转为char[]类型
	 * @param a_csByteArrays byte[]
	 * @return char[]
	 */
	public char[] bytesToChars(byte[] a_csByteArrays)
	{
		char[] a_csCharResult = null;
		if(a_csByteArrays==null)
		{
			m_iErrorCode =ERROR_CODE_PARAM_NULL;
			m_strErrorInfo = "参数为空!!";
		}
		else
		{
			// An odd length records an error, but the conversion still runs and drops the last
			// byte: 5 bytes give 2 chars.
			if((a_csByteArrays.length%2)==1)
			{
				m_iErrorCode = ERROR_CODE_WRONG_LENGTH;
				m_strErrorInfo = "参数长度有误!!";
			}
			int a_iLong = a_csByteArrays.length / 2;
			a_csCharResult = new char[a_iLong];
			int a_iByteIndex = 0;
			for (int j = 0; j < a_iLong; j++)
			{
				// Masking with 0xff stops sign extension, so the byte 0x80 contributes 0x80 rather
				// than 0xFF80.
				a_csCharResult[j] = (char) (((a_csByteArrays[a_iByteIndex++] & 0xff) << 8) | (a_csByteArrays[a_iByteIndex++] & 0xff));
			}
		}
		return a_csCharResult;
	}

	/**
	 * 数组间的复制
	 * @param a_csResult 约定好的 结果数组
	 * @param a_csToReceive 目标接收数组
	 * @return 参数长度正确,返回true
	 */
	public boolean byteArrCopyToByteArr(byte[] a_csResult,byte[] a_csToReceive)
	{
		boolean a_bIsSuccess = false;
		if(null==a_csResult || null==a_csToReceive)
		{
			m_iErrorCode =ERROR_CODE_PARAM_NULL;
			m_strErrorInfo = "参数长度有误!";
		}
		else 
		{
			// The source may be shorter than the receiver. Only the source's length is copied, and
			// the receiver's later elements keep their values.
			if(a_csResult.length>a_csToReceive.length)
			{
				m_iErrorCode =ERROR_CODE_WRONG_LENGTH;
				m_strErrorInfo = "参数长度有误";
			}
			else
			{
				System.arraycopy(a_csResult, 0, a_csToReceive, 0, a_csResult.length);
				a_bIsSuccess = true;
			}
		}
		return a_bIsSuccess;
	}
	/**
	 * 字符数组间的复制
	 * @param a_csResultCharArray 源数组
	 * @param a_csToReceiveCharArray 目标数组
	 * @return 复制成功返回true，失败false
	 */
	public boolean charArrayCopyToCharArray(char[] a_csResultCharArray,char[] a_csToReceiveCharArray)
	{
		boolean a_bIsSuccess = false;
		if(null==a_csResultCharArray || null==a_csToReceiveCharArray)
		{
			m_iErrorCode =ERROR_CODE_PARAM_NULL;
			m_strErrorInfo = "参数长度有误!";
		}
		else 
		{
			// Same rule as byteArrCopyToByteArr: a source longer than the receiver is refused and
			// nothing is copied.
			if(a_csResultCharArray.length>a_csToReceiveCharArray.length)
			{
				m_iErrorCode =ERROR_CODE_WRONG_LENGTH;
				m_strErrorInfo = "参数长度有误";
			}
			else
			{
				System.arraycopy(a_csResultCharArray, 0, a_csToReceiveCharArray, 0, a_csResultCharArray.length);
				a_bIsSuccess = true;
			}
		}
		return a_bIsSuccess;
	}
	
	/**
	 *	将字符串转为字符数组
	 * @param a_strResultString 源字符串
	 * @param a_csToReceiveCharArray 目标字符数组
	 * @return 转化成功返回true，失败返回false
	 */
	public boolean stringCopyToCharArray(String a_strResultString,char[] a_csToReceiveCharArray)
	{
		boolean a_bIsSuccess = false;
		if(null==a_strResultString || null==a_csToReceiveCharArray)
		{
			m_iErrorCode =ERROR_CODE_PARAM_NULL;
			m_strErrorInfo = "参数长度有误!";
		}
		else
		{
			char[] a_csResultCharArray = a_strResultString.toCharArray();
			a_bIsSuccess = charArrayCopyToCharArray(a_csResultCharArray, a_csToReceiveCharArray);
		}
		return a_bIsSuccess;
	}
	
	/**
	 * 将字符串转为字节数组
	 * @param a_strResultString 原字符串
	 * @param a_csToReceiveByteArray 目标字节数组
	 * @return 转化成功返回true，失败false
	 */
	public boolean StringCopyToBytes(String a_strResultString,byte[] a_csToReceiveByteArray)
	{
		boolean a_bIsSuccess = false;
		if(null==a_strResultString || null==a_csToReceiveByteArray)
		{
			m_iErrorCode =ERROR_CODE_PARAM_NULL;
			m_strErrorInfo = "参数长度有误!";
		}
		else
		{
			char[] a_csResultCharArray = a_strResultString.toCharArray();
			// The receiver needs 2 bytes per char, so a 64-byte receiver takes at most 32 chars. A
			// longer string returns false and leaves the receiver unchanged.
			byte[] a_csResultBytes = charsToBytes(a_csResultCharArray);
			a_bIsSuccess = byteArrCopyToByteArr(a_csResultBytes, a_csToReceiveByteArray);
		}
		return a_bIsSuccess;
	}
	
	/**
	 * 将字节数组转为字符串,转换不成功返回null
	 * @param a_csByteArray 源字节数组
	 * @return 转化后字符串
	 */
	public String BytesToString(byte[] a_csByteArray)
	{
		// Returns null only for null input; an odd-length array still yields a string.
		char[] param = bytesToChars(a_csByteArray);
		if(param==null)
			return null;
		else
		return new String(param);
	}
}
