/*
 * Creates the local crashInfo database on first open with one table, also named crashInfo, whose
 * columns mirror the CCrashInfo fields plus an autoincrement _id.
 */
package com.belvivio.util.crash;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * crash用到的本地sqlite集成帮助类
 *
 */
class CDBHelperForCrashInfo extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "crashInfo";

	private static final int DATABASE_VERSION = 1;

	public CDBHelperForCrashInfo(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 拼内容
		StringBuilder crashInfoSql = new StringBuilder();
		// The appId and appVersion defaults apply only when an insert leaves those columns out,
		// and insertCrashInfo puts every column; SQLite column names ignore case, so errortype
		// matches the errorType key used on insert.
		crashInfoSql.append("create table if not exists ").append(DATABASE_NAME)
				.append(" (").append("_id integer primary key autoIncrement")
				.append(",").append("appId varchar default 'a001'").append(",")
				.append("time varchar").append(",")
				.append("appVersion integer default 1").append(",")
				.append("mobileType varchar").append(",")
				.append("downLoadFrom integer").append(",")
		        .append("mobileSystemVersion varchar").append(",")
		        .append("mobileMac varchar").append(",")
				.append("errorInfo varchar").append(",")
				.append("errorLocation varchar").append(",").append(" errortype varchar").append(",")
		        .append(" sever integer")
				.append(");");
		db.execSQL(crashInfoSql.toString());
	}

	/**
	 * Since onUpgrade does nothing, raising DATABASE_VERSION would keep the existing table
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
