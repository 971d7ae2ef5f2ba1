/*
 * Stores, deletes, counts and reads back startup records in the SQLite table whose name is taken
 * from CDatabaseSetting when the manager is built. Each method asks the helper for a database and
 * keeps it in the shared db field, which closeDB later closes. Rows are written from a
 * CStartUpInfo bean column by column and rebuilt into beans by column name. Only deleStartInfo and
 * getStartInfos are synchronized, so other calls can run at the same time and overwrite db.
 */
package com.belvivio.util.startUpInfo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvivio.util.startUpInfo.javaBeen.CStartUpInfo;

public class DBManager {

	private DBHelper helper;

	/**
	 * Holds the database from the latest method call; closeDB closes only this one.
	 */
	private SQLiteDatabase db;

	private String TABLE_NAME = "info";

	public DBManager(Context context) {
		// The shared name is read once here, so CDatabaseSetting.databaseTable must be called
		// before construction to affect this manager; later changes are not seen.
		TABLE_NAME = CDatabaseSetting.tableName;
		helper = new DBHelper(context, TABLE_NAME);
	}

	/**
	 * add
	 * 
	 * @param startinfo
	 */
	public long insertStartInfo(CStartUpInfo startinfo) {
		db = helper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("appId", startinfo.getAppId());
		contentValues.put("startTime", startinfo.getStartTime());
		contentValues.put("quitTime", startinfo.getQuitTime());
		contentValues.put("downLoadFrom", startinfo.getDownLoadFrom());
		contentValues.put("appVersion", startinfo.getAppVersion());
		contentValues.put("mobileType", startinfo.getMobileType());
		contentValues.put("mobileSystemVersion",
				startinfo.getMobileSystemVersion());
		contentValues.put("usedCount", startinfo.getUsedCount());
		contentValues.put("mobileMac", startinfo.getMobileMac());
		contentValues.put("webServiceFrom", startinfo.getWebServiceFrom());

		// Returns the new row's _id, or -1 if SQLite rejects the insert.
		long resultID = db.insert(TABLE_NAME, null, contentValues);
		return resultID;

	}

	/**
	 * delete
	 * 
	 * @param startinfo
	 */
	public synchronized long deleStartInfo(CStartUpInfo startinfo) {
		int resultID = 0;
		db = helper.getWritableDatabase();
		int _id = 0;
		// Rows are matched on usedCount, startTime and quitTime only; String.valueOf turns a null
		// time into the text null, which matches no SQL NULL.
		String sql = "select _id from " + TABLE_NAME
				+ " where usedCount=? and startTime=? and quitTime=?";
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(startinfo.getUsedCount()),
				String.valueOf(startinfo.getStartTime()),
				String.valueOf(startinfo.getQuitTime()) });
		// The loop leaves _id at the last matching row, so at most one row is deleted even when
		// several match; with no match _id stays 0 and the delete targets id 0.
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				_id = cursor.getInt(0);
			}
		}
		resultID = db.delete(TABLE_NAME, "_id=?",
				new String[] { String.valueOf(_id) });
		cursor.close();
		// The result is the number of rows deleted, 0 or 1 here.
		return resultID;
	}

	/*
	 * 查询第一条数据
	 */
	public CStartUpInfo selectFirstInfoFromStartInfo() {
		CStartUpInfo startinfo = null;
		try {
			db = helper.getReadableDatabase();
			int _id = 0;
			// Finds the lowest _id first, then loads that whole row with a second query.
			String sql = "select _id from " + TABLE_NAME
					+ " order by _id ASC limit 0,1";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					// With limit 1 the loop runs once and move(0) stays on the current row.
					cursor.move(i);
					_id = cursor.getInt(0);
				}
			}
			sql = "select * from " + TABLE_NAME + " where _id=?";
			Cursor cursor1 = db.rawQuery(sql,
					new String[] { String.valueOf(_id) });
			// The bean is created even if no row was found, so an empty table yields a bean with
			// default fields; null comes back only when an exception happens before this point.
			startinfo = new CStartUpInfo();
			if (cursor1.moveToFirst()) {
				startinfo.setAppId(cursor1.getString(cursor1
						.getColumnIndex("appId")));
				startinfo.setStartTime(cursor1.getString(cursor1
						.getColumnIndex("startTime")));
				startinfo.setQuitTime(cursor1.getString(cursor1
						.getColumnIndex("quitTime")));
				// Int fields are read with getInt, which converts the stored varchar text back to
				// a number.
				startinfo.setDownLoadFrom(cursor1.getInt(cursor1
						.getColumnIndex("downLoadFrom")));
				startinfo.setAppVersion(cursor1.getInt(cursor1
						.getColumnIndex("appVersion")));
				startinfo.setMobileType(cursor1.getString(cursor1
						.getColumnIndex("mobileType")));
				startinfo.setMobileSystemVersion(cursor1.getString(cursor1
						.getColumnIndex("mobileSystemVersion")));
				startinfo.setUsedCount(cursor1.getInt(cursor1
						.getColumnIndex("usedCount")));
				startinfo.setMobileMac(cursor1.getString(cursor1
						.getColumnIndex("mobileMac")));
				startinfo.setWebServiceFrom(cursor1.getInt(cursor1
						.getColumnIndex("webServiceFrom")));
			}
			cursor.close();
			cursor1.close();

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return startinfo;
	}

	/**
	 * traverse
	 */
	public synchronized CStartUpInfo[] getStartInfos() {
		// The array is sized by a separate count query, and each row is placed at its cursor
		// position, 0 to count minus 1.
		int count = getCountStartInfo();
		CStartUpInfo[] startInfos = new CStartUpInfo[count];
		db = helper.getReadableDatabase();
		String sql = "select * from " + TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			CStartUpInfo startinfo = new CStartUpInfo();
			startinfo.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
			startinfo.setStartTime(cursor.getString(cursor
					.getColumnIndex("startTime")));
			startinfo.setQuitTime(cursor.getString(cursor
					.getColumnIndex("quitTime")));
			startinfo.setDownLoadFrom(cursor.getInt(cursor
					.getColumnIndex("downLoadFrom")));
			startinfo.setAppVersion(cursor.getInt(cursor
					.getColumnIndex("appVersion")));
			startinfo.setMobileType(cursor.getString(cursor
					.getColumnIndex("mobileType")));
			startinfo.setMobileSystemVersion(cursor.getString(cursor
					.getColumnIndex("mobileSystemVersion")));
			startinfo
					.setUsedCount(cursor.getInt(cursor.getColumnIndex("usedCount")));
			startinfo.setMobileMac(cursor.getString(cursor
					.getColumnIndex("mobileMac")));
			startinfo.setWebServiceFrom(cursor.getInt(cursor
					.getColumnIndex("webServiceFrom")));
			startInfos[cursor.getPosition()] = startinfo;
		}
		cursor.close();
		return startInfos;
	}

	/*
	 * 查询startInfo的数据条数
	 */
	public int getCountStartInfo() {
		db = helper.getReadableDatabase();
		// Counts by fetching every row and reading the cursor's size.
		String sql = "select * from " + TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * close database
	 */
	public void closeDB() {
		// Closes only the database last fetched into db; any later method call fetches one again
		// through the helper.
		if (db != null)
			db.close();
	}

}
