/*
 * Writes a byte array into a file through RandomAccessFile and reports with a boolean whether both
 * writing and closing succeeded.
 */
package com.talvaZa.biorhythms.user;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/** 
 * CSaveLoginData
 *<p>用于将数据写入到文件</p>
 *
 */
public class CSaveLoginData {

	/**
	 * 将数据转入到配置文件中
	 * @param saveFile 要写入的文件
	 * @param a_csResultIntoFile 要写入的内容
	 * @return 成功返回true，失败false
	 */
	public static boolean writeIntoFile(File saveFile,byte[] a_csResultIntoFile)
	{
		boolean dataWrited=true;
		RandomAccessFile mRandomAccessFile = null;
		try {
			// Mode rw creates the file if it is missing and writes from offset 0 without
			// truncating, so bytes past the new data's length stay in the file.
			mRandomAccessFile = new RandomAccessFile(saveFile,"rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("","writeIntoFile方法中创建随机读写文件失败"+e);
		}
		if(null!=mRandomAccessFile)
		{
			try {
				mRandomAccessFile.write(a_csResultIntoFile);
			} catch (IOException e) {
				Log.e("","向配置文件写入数据出现IOException:"+e.getMessage());
				e.printStackTrace();
				dataWrited=false;
			} finally {
				try {
					// Closing runs in finally, even after a write error, and a failure to close
					// also makes the result false.
					mRandomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
					dataWrited=false;
				}
			}
		}
		else {
			dataWrited=false;
		}
		return dataWrited;
	}
}
