package com.talvaZa.biorhythms.util;

import android.os.Environment;

import java.io.File;

/**
 * Resolves storage roots. getSDFile returns null unless external storage is mounted.
 */
public class CGetPhoneCardInfo {
	// 获取内部存储的文件对象
	public File getRoomCardFile(){
		// This is the system partition root, not app data storage.
		return Environment.getRootDirectory();
	}
	
	// 查看SD卡是否已经挂载
	// return false if SD卡未识别到，否则返回true
	public boolean isSDOn(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	// 获取SD卡的File对象
	// return null 如果SD卡未正常显示，否则返回SD卡的File对象
	public File getSDFile(){
		return isSDOn() ? Environment.getExternalStorageDirectory() : null;
	}	
}
