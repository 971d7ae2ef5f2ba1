/*
 * Opens the startUpInfo SQLite database at version 1 and creates one table of startup records
 * under a name given by the caller, falling back to info when that name is null or empty. Every
 * data column is declared varchar, and _id is an autoincrement key that DBManager uses to pick
 * single rows.
 */
package com.belvivio.util.startUpInfo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "startUpInfo";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Table name spliced into the create statement; it changes only in the constructor, so one
	 * helper always serves one table.
	 */
	private String DATABASE_TABLE = "info";

	public DBHelper(Context context, String dataBaseTable) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		if (dataBaseTable != null && dataBaseTable.length() > 0) {
			this.DATABASE_TABLE = dataBaseTable;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs when the database file is first created, and onOpen runs it again, so a
		// table named later is created too.
		String sql = "create table if not exists " + DATABASE_TABLE
				+ " (_id integer  primary key autoincrement,"
				+ "appId varchar, downLoadFrom varchar,"
				+ " appVersion varchar, usedCount varchar, startTime varchar,"
				+ " quitTime varchar, mobileType varchar, mobileMac varchar,"
				+ " webServiceFrom varchar, mobileSystemVersion varchar )";
		db.execSQL(sql);

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
