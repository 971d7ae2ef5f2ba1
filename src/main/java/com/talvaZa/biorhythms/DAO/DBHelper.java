/*
 * Opens one shared SQLite database file and defines its schema in two stages. A fresh install runs
 * both stages in onCreate: the first builds the person, job, configuration and suggestion tables
 * and seeds the job and configuration rows, and the second adds the crashInfo and startInfo
 * tables. An upgrade runs only the second stage, so an existing database gains the two logging
 * tables and keeps its rows. Each statement uses "create table if not exists", so the second stage
 * can run on either path without failing on tables that already exist.
 */
package com.talvaZa.biorhythms.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库创建与升级
 * 
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "emotional.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file. onUpgrade
	 * ignores the old and new numbers, so each later stage must be safe to run again on a database
	 * that already has it.
	 */
	private static final int DATABASE_VERSION = 2;
	private static DBHelper mHelper = null;

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that concurrent first callers share one helper. The helper keeps the Context
	 * passed on the first call, and later callers' contexts are ignored.
	 */
	public synchronized static DBHelper getInstance(Context context) {
		if (mHelper == null) {
			mHelper = new DBHelper(context);
		}
		return mHelper;
	}

	public void onCreate(SQLiteDatabase db) {
		// The order matters only for the first stage's seed rows. Both stages create separate
		// tables, so neither depends on the other's tables existing.
		firstSetUp(db);
		secondUpDate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The first stage is not run here, so an upgraded database keeps its original person, job
		// and configuration rows and is not seeded again.
		secondUpDate(db);
	}

	/**
	 * @description:第一次建立数据库
	 * @param db
	 */
	private void firstSetUp(SQLiteDatabase db) {
		// 人员信息表
		String personInfo = "create table if not exists person (_id integer primary key autoincrement,"
				+ "name varhcar,uid varchar,year integer,month integer,day integer,jid integer,sex integer);";
		db.execSQL(personInfo);

		// 职位表
		String postInfo = "create table if not exists job (_id integer primary key autoincrement,"
				+ "jid integer,post varchar);";
		db.execSQL(postInfo);
		// Seeds eight job rows with jid 1001 to 1008. person.jid joins to these codes, and
		// DBManager falls back to 1001 or its label when a lookup finds no match.
		db.execSQL("insert into job values (null"
				+ ",1001,'与体力相关');");
		db.execSQL("insert into job values (null"
				+ ",1002,'与脑力相关');");
		db.execSQL("insert into job values (null"
				+ ",1003,'与情绪相关');");
		db.execSQL("insert into job values (null"
				+ ",1004,'与体力脑力相关');");
		db.execSQL("insert into job values (null"
				+ ",1005,'与体力情绪相关');");
		db.execSQL("insert into job values (null"
				+ ",1006,'与脑力情绪相关');");
		db.execSQL("insert into job values (null"
				+ ",1007,'与体力脑力情绪相关');");
		db.execSQL("insert into job values (null"
				+ ",1008,'与体力脑力情绪都不相关');");

		// 配置表
		String configuration = "create table if not exists configuration (_id integer primary key autoincrement,"
				+ "joinWeb integer,sharePosition integer);";
		db.execSQL(configuration);
		// Inserts the single configuration row with both flags at 0. Nothing here adds a second
		// row.
		db.execSQL("insert into configuration values(null,0,0);");

		// 生物节律分析表
		String analyze = "create table if not exists suggestion (_id integer primary key autoincrement,"
				+ "jid integer,condition varchar,suggest text)";
		db.execSQL(analyze);
	}

	/**
	 * @description:第二次更新数据库
	 * @param db
	 */
	private void secondUpDate(SQLiteDatabase db) {
		//第二次,这张表主要用来储存异常信息
		String crashInfoSql = "create table if not exists crashInfo " +
				"(_id integer primary key autoIncrement,appId varchar default 'a001',time varchar," +
				"appVersion integer default 1,mobileType varchar,downLoadFrom integer," +
				"mobileSystemVersion varchar,mobileMac varchar,errorInfo varchar," +
				"errorLocation varchar, errortype varchar);";
		db.execSQL(crashInfoSql);
		
		//第二次更新,主要储存起运行信息
		String startInfotSql = "create table if not exists startInfo " +
				"(_id integer primary key autoIncrement,appId varchar default 'a001',startTime varchar,quitTime varchar," +
				"downLoadFrom integer,appVersion integer default 1," +
				"mobileType varchar,mobileSystemVersion varchar,usedCount integer default 0," +
				"mobileMac varchar,webServiceFrom integer);";
		db.execSQL(startInfotSql);
	}
}
