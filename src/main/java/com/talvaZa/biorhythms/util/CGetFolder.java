/*
 * Locates and creates the app's data files under a fixed relative folder on external storage, on
 * the system root directory or in the app's private files directory: a login ini, a file of image
 * directory paths and a level ini. Storage roots come from the CGetPhoneCardInfo created in the
 * constructor. The folder getters create the folder with mkdirs as a side effect, while the
 * is...Exist checks only test for existence. Every create method ends in createSaveFile, which
 * makes an empty file only when none exists, so repeated calls return the existing file unchanged.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class CGetFolder {
	private static final String BUYER_INI_FILE = "level.ini";
	private static final String IMG_PATH_FILE_NAME = "dirsPath.txt";
    private static final String INIFILENAME = "jiamilogin.ini"; // ini文件,用来保存用户
	private CGetPhoneCardInfo m_phoneCardStatus = null;
	public static final int CREATE_INI_FILE_FAILED= 995;
	/**
	 * Relative path joined under each storage root; because mkdirs is used, every missing
	 * directory along it is created.
	 */
	private final String ENCRYPT_FOLDER = ".dogoodsoftswz../nul";
	
	public CGetFolder(){
		m_phoneCardStatus = new CGetPhoneCardInfo();
	}
	
	// ----------------------------------------------------------------
	// 获取ROM内部存储的目标文件夹
	// ----------------------------------------------------------------
	public File getROMEncryFolderFile(){// 获取内部存储的目标文件夹
		// Returns null when there is no root directory. Otherwise the folder is created if absent,
		// but the mkdirs result is not checked, so the returned File may still not exist.
		File roomFile = m_phoneCardStatus.getRoomCardFile();
		File targetROMFolderFile;
		if(roomFile == null){
			targetROMFolderFile = null;
		}else{
			targetROMFolderFile = new File(roomFile, ENCRYPT_FOLDER);
			if(!targetROMFolderFile.exists()){
				targetROMFolderFile.mkdirs();
			}
		}
		return targetROMFolderFile;
	}
	
	// ----------------------------------------------------------------
	// 获取SD卡上的加密的目标文件夹
	// ----------------------------------------------------------------
	public File getSDEncryFolderFile(){// 获取存放目标文件夹File
		// getSDFile is null whenever external storage is not mounted, so this method also returns
		// null in that case.
		File sdFile = m_phoneCardStatus.getSDFile();
		File targetSDFolderFile;
		if(sdFile == null){
			targetSDFolderFile = null;
		}else{
			targetSDFolderFile = new File(sdFile, ENCRYPT_FOLDER);
			if(!targetSDFolderFile.exists()){
				targetSDFolderFile.mkdirs();
			}
		}
		return targetSDFolderFile;
	}
	
	
	
	/**
	 *		
	 *
	 *			 SD卡上的INI文件的操作
	 * 
	 */
	// ----------------------------------------------------------------
	// 在SD卡某个目录下创建保存文件信息的ini文件
	// ----------------------------------------------------------------
	public File createIniSaveFileOnSD(Handler handler){
		File file = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// The file is created only when absent. If it already exists, or storage is not
			// mounted, the method returns null rather than the existing file.
			if(!isIniExistOnSD()){
				file = createSaveFileInDir(getSDEncryFolderFile(), INIFILENAME);
			}
		}else{
			Log.e("", "SD卡未挂载");
		}
		return file;
	}
	
	// ----------------------------------------------------------------
	// 在ROM中创建保存用户信息的文件的ini文件
	// ----------------------------------------------------------------
	public File createFileIniSaveFileOnRom(Handler handler){
		// If getROMEncryFolderFile returns null, java.io.File treats the null parent as absent,
		// and the name becomes a path relative to the working directory.
		File saveFile = new File(getROMEncryFolderFile(), INIFILENAME);
		createSaveFile(saveFile);
		return saveFile;
	}
	
	// ----------------------------------------------------------------
	// 获取当前APP的私有路径返回值为
	// /data/data/packName/files/
	// ----------------------------------------------------------------
	public File getDirInProject(Context context) {
		// The path is also printed to standard output on each call.
		File file = context.getFilesDir();// 获取属于应用程序的专用文件系统
		System.out.println("------->>>file:::" + file);
		return file;
	}
	
	// ----------------------------------------------------------------
	// 创建保存的ini文件在，当前APP的私有路径下
	// ----------------------------------------------------------------
	public File createIniSaveFileInProject(Context context){
		return createSaveFileInDir(getDirInProject(context), INIFILENAME);
	}
	
	// ----------------------------------------------------------------
	// 在指定的文件夹下创建指定的文件
	// ----------------------------------------------------------------
	private File createSaveFileInDir(File dirFile, String fileName){
		
		File saveFile = new File(dirFile, fileName);
		createSaveFile(saveFile);
		return saveFile;
	}	
	
	
	// ----------------------------------------------------------------
	// SD卡上的加密文件夹是否存在
	// ----------------------------------------------------------------
	public boolean isIniDirExistOnSD(){
		boolean flag = false;
		File sdFile = m_phoneCardStatus.getSDFile();
		if(sdFile != null){
			File targetSDFolderFile = new File(sdFile, ENCRYPT_FOLDER);
			// Uses a plain File here instead of getSDEncryFolderFile, so that the check does not
			// create the folder as a side effect.
			if(targetSDFolderFile.exists()){
				flag = true;
			}
		}
		
		return flag;
	}
	// -----------------------------------------------------------------
	// 获取SD卡ini文件对象
	// ----------------------------------------------------------------
	public File getIniSaveFileOnSD(){
		return isIniExistOnSD() ? new File(getSDEncryFolderFile(), INIFILENAME) : null;
	}
	
	// ----------------------------------------------------------------
	// 判断SD卡上是否有ini文件	
	// ----------------------------------------------------------------
	public boolean isIniExistOnSD(){
		boolean flag = false;
		if(isIniDirExistOnSD()){
			// The folder is known to exist at this point, so calling getSDEncryFolderFile creates
			// nothing new.
			File iniOnSD = new File(getSDEncryFolderFile(), INIFILENAME);
			if(iniOnSD.exists()){
				flag = true;
			}
		}
		
		return flag;
	}
	
	/**
	 *		
	 *
	 *			 图片路径文件的操作
	 * 
	 */
	// ----------------------------------------------------------------
	// 给定文件夹路径是否拥有IMG_PATH_FILE_NAME文件	
	// ----------------------------------------------------------------
	public boolean isImgPathsExist(File dir){
		boolean flag = false;
		if(dir!=null){
			File iniOnSD = new File(dir, IMG_PATH_FILE_NAME);
			if(iniOnSD.exists()){
				flag = true;
			}
		}
		return flag;
	}
	
	// ----------------------------------------------------------------
	// 创建图片路径的文件在SD卡上
	// ----------------------------------------------------------------
	public File createImgDirsFileOnSD(Handler handler){
		File imgDirsPathFile;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// Either branch yields the same path under the mounted SD root. When the file already
			// exists, createSaveFile leaves it untouched, so a mounted card always gives a
			// non-null File.
			if(!isImgPathsExist(getSDEncryFolderFile())){
				Log.e("", "isImgPathsExist(getSDEncryFolderFile()) is false");
				imgDirsPathFile = createSaveFileInDir(getSDEncryFolderFile(), IMG_PATH_FILE_NAME);
			}else{
				Log.e("", "isImgPathsExist(getSDEncryFolderFile()) is true");
				imgDirsPathFile = createSaveFileInDir(new File(m_phoneCardStatus.getSDFile(), ENCRYPT_FOLDER), IMG_PATH_FILE_NAME);
			}
		}else{
			Log.e("", "Environment not MOUNTED");
			imgDirsPathFile = null;
		}
		return imgDirsPathFile;
	}
	
	// ----------------------------------------------------------------
	// 创建保存的路径文件在当前APP的私有路径，
	// ----------------------------------------------------------------
	public File createImgDirsFileInProject(Handler handler, Context context){
		// Unlike the SD variants, the private-directory creators need no mount check, because
		// getFilesDir lies in the app's own storage.
		File saveFile = new File(getDirInProject(context), IMG_PATH_FILE_NAME);
		createSaveFile(saveFile);
		return saveFile;
	}
	
	// 获取图片路径文件
	// return null 如果没有这个文件，否则有
	public File getImgDirsFile(File dir){
		// Returns null both for a null dir and when the paths file is missing from it.
		return isImgPathsExist(dir) ? new File(dir, IMG_PATH_FILE_NAME) : null;
	}
	
	
	
	
	/**
	 *		
	 *
	 *			 买家等级文件的操作
	 * 
	 */
	// ----------------------------------------------------------------
	// 给定文件夹路径是否拥有BUYER_INI_FILE文件	
	// ----------------------------------------------------------------
	public boolean isBuyerIniExist(File dir){
		boolean flag = false;
		if(dir!=null){
			File iniOnSD = new File(dir, BUYER_INI_FILE);
			if(iniOnSD.exists()){
				flag = true;
			}
		}
		return flag;
	}
	
	// ----------------------------------------------------------------
	// 创建买家等级的文件在SD卡上
	// ----------------------------------------------------------------
	public File createBuyerIniOnSD(Handler handler){
		File buyer_iniFile;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// While storage is mounted, both branches return the level-ini File under the SD
			// folder, created if absent; otherwise the result is null.
			if(!isImgPathsExist(getSDEncryFolderFile())){
				buyer_iniFile = createSaveFileInDir(getSDEncryFolderFile(), BUYER_INI_FILE);
			}else{
				Log.e("", "isBuyerIniExist(getSDEncryFolderFile()) is true");
				buyer_iniFile = createSaveFileInDir(new File(m_phoneCardStatus.getSDFile(), ENCRYPT_FOLDER), BUYER_INI_FILE);
			}
		}else{
			Log.e("", "Environment not MOUNTED");
			buyer_iniFile = null;
		}
		return buyer_iniFile;
	}
	
	// ----------------------------------------------------------------
	// 创建买家等级的文件在当前APP的私有路径
	// ----------------------------------------------------------------
	public File createBuyerIniInProject(Context context){
		File saveFile = new File(getDirInProject(context), BUYER_INI_FILE);
		createSaveFile(saveFile);
		return saveFile;
	}
	
	// 获取买家等级文件
	// return 如果有则返回一个File对象，否则返回null
	public File getBuyerIniFile(File dir){
		return isBuyerIniExist(dir) ? new File(dir, BUYER_INI_FILE) : null;
	}
	
	
	/**
	 *		
	 *
	 *			公用的方法
	 * 
	 */
	// ----------------------------------------------------------------
	// 创建保存文件信息的文件	
	// ----------------------------------------------------------------
	private void createSaveFile(File file){
		// createNewFile throws IOException when the parent folder is missing. The exception is
		// only printed, so callers still receive the File and must check exists() themselves.
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
