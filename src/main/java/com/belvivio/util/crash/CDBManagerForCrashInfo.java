/*
 * Wraps the crash table with insert, delete, count and read operations used by CCrashHandler. Each
 * method opens the database through the helper, keeps the handle in the db field and closes it
 * before returning, so no connection stays open between calls.
 */
package com.belvivio.util.crash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 本地sqlite操作类,对应于本地的crash数据库
 *
 * 
 */
class CDBManagerForCrashInfo {

	/**
	 * Names the table, which the helper creates under the same name as the database file.
	 */
	private static final String DATABASE_NAME = "crashInfo";

	private CDBHelperForCrashInfo helper;

	private SQLiteDatabase db;

	public CDBManagerForCrashInfo(Context context) {
		helper = new CDBHelperForCrashInfo(context);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		if (db != null)
			db.close();
	}

	/**
	 * 插入数据
	 * 
	 * @param crashInfo
	 */
	public long insertCrashInfo(CCrashInfo crashInfo) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be written.
		long resultID = -1;
		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("appId", crashInfo.getAppId());
		values.put("time", crashInfo.getTime());
		values.put("appVersion", crashInfo.getAppVersion());
		values.put("mobileType", crashInfo.getMobileType());
		values.put("downLoadFrom", crashInfo.getDownLoadFrom());
		values.put("mobileSystemVersion", crashInfo.getMobileSystemVersion());
		values.put("mobileMac", crashInfo.getMobileMac());
		values.put("errorInfo", crashInfo.getErrorInfo());
		values.put("errorLocation", crashInfo.getErrorLocation());
		values.put("errorType",crashInfo.getErrorType());
		values.put("sever", crashInfo.getSever());
		resultID = db.insert(DATABASE_NAME, null, values);
		db.close();
		return resultID;
	}

	
	/**
	 * 删除数据
	 * @param crashInfo
	 * @return 删除的行数
	 */
	public long deleCrashInfo(CCrashInfo crashInfo)
	{
		int resultID = -1;
		db = helper.getWritableDatabase();
		// Rows match on the time string alone, so every record sharing that time value is removed
		// by one call; the return is the number of rows deleted.
		String whereClause = "time=?";
		String[] whereArgs = new String[]{crashInfo.getTime()};
		resultID = db.delete(DATABASE_NAME, whereClause, whereArgs);
		db.close();
		
		return resultID;
	}
	
	public void delAllInCrashInfo()
	{
		db = helper.getWritableDatabase();
		String sql = "delete from " + DATABASE_NAME;
		db.execSQL(sql);
		db.close();
	}

	public int countCrashInfo() {
		db = helper.getWritableDatabase();
		// Counts by loading every row into a cursor and reading its size.
		String sql = "select * from " + DATABASE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}
	
	public ArrayList<CCrashInfo> selectFromCrashInfo()
	{
		// Stays empty when the table has no rows.
		ArrayList<CCrashInfo> crashInfos = new ArrayList<CCrashInfo>();
		db = helper.getReadableDatabase();
		String sql = "select * from " + DATABASE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		// Each row becomes a fresh CCrashInfo; the _id column is not copied, so a read record can
		// be identified only by its field values.
		while(cursor.moveToNext())
		{
			CCrashInfo crashInfo = new CCrashInfo();
			crashInfo.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
			crashInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
			crashInfo.setAppVersion(cursor.getInt(cursor.getColumnIndex("appVersion")));
			crashInfo.setMobileType(cursor.getString(cursor.getColumnIndex("mobileType")));
			crashInfo.setDownLoadFrom(cursor.getInt(cursor.getColumnIndex("downLoadFrom")));
			crashInfo.setMobileSystemVersion(cursor.getString(cursor.getColumnIndex("mobileSystemVersion")));
			crashInfo.setMobileMac(cursor.getString(cursor.getColumnIndex("mobileMac")));
			crashInfo.setErrorInfo(cursor.getString(cursor.getColumnIndex("errorInfo")));
			crashInfo.setErrorLocation(cursor.getString(cursor.getColumnIndex("errorLocation")));
			crashInfo.setErrorType(cursor.getString(cursor.getColumnIndex("errortype")));
			crashInfo.setSever(cursor.getInt(cursor.getColumnIndex("sever")));
			crashInfos.add(crashInfo);
		}
		cursor.close();
		db.close();
		return crashInfos;
	}
}
