/*
 * Provides every read and write on the database reached through the shared DBHelper: person rows
 * joined to their job labels, job lookups, and the startInfo and crashInfo logging tables. Each
 * public method is synchronized on the manager instance. Most of them begin by fetching a readable
 * or writable database into the db field and calling checkDBIsClosed, then run their SQL. Person
 * queries return untyped Object arrays, and the element order differs from method to method, so
 * callers must index each result by the layout that method fills. The single-value job lookups
 * return fixed defaults instead of null when no row matches.
 */
package com.talvaZa.biorhythms.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvaZa.biorhythms.pojo.CrashInfo;
import com.talvaZa.biorhythms.pojo.Person;
import com.talvaZa.biorhythms.pojo.StartInfo;
import com.talvaZa.biorhythms.util.CrashSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作对象
 * 
 */
public class DBManager {
	private DBHelper helper;
	private SQLiteDatabase db;
	private String dbPath;
	private Context context;
	private static final String CRASHINFO = "crashInfo";
	private static final String STARTINFO = "startInfo";

	public DBManager(Context context) {
		helper = DBHelper.getInstance(context);
		// Fetching a readable database here makes the helper create or upgrade the file before any
		// other call, and its path is kept for checkDBIsClosed.
		dbPath = helper.getReadableDatabase().getPath();
		this.context = context;
	}

	/**
	 * 向数据库添加一个list数据
	 * 
	 * @param persons
	 */
	public synchronized void add(List<Person> persons) {
		db = helper.getWritableDatabase();
		checkDBIsClosed();
		// All inserts share one transaction. If any row throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every row of the list. An empty list commits
		// nothing.
		db.beginTransaction();
		try {
			for (Person person : persons) {
				// The leading null lets SQLite assign _id. The seven bound values must follow the
				// table's column order: name, uid, year, month, day, jid, sex.
				db.execSQL("INSERT INTO person VALUES(null, ?, ?, ?,?,?,?,?)",
						new Object[] {
								person.name,
								person.uid,
								person.year,
								person.month,
								person.day,
								person.jid,
								person.sex
								});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 打开数据库文件,不存在时创建
	 */
	private void checkDBIsClosed() {
		// Opens the file at dbPath, creating it if it does not exist, and drops the returned
		// handle. The SQL that follows still runs on the db field taken from the helper.
		SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
	}

	/**
	 * 查询用户列表信息
	 * 
	 * @return name,uid,year,month,day,post,sex,_id
	 */
	public synchronized List<Object[]> query() {
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		ArrayList<Object[]> objs = new ArrayList<Object[]>();
		// Reads the joined cursor from queryTheCursor. Each array holds name, uid, year, month,
		// day, post, sex, _id, which is not the select order, so callers must index by this
		// layout.
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			Object[] obj = new Object[] {
					c.getString(c.getColumnIndex("name")),
					c.getString(c.getColumnIndex("uid")),
					c.getInt(c.getColumnIndex("year")),
					c.getInt(c.getColumnIndex("month")),
					c.getInt(c.getColumnIndex("day")),
					c.getString(c.getColumnIndex("post")),
					c.getInt(c.getColumnIndex("sex")),
					c.getInt(c.getColumnIndex("_id"))};
			objs.add(obj);
		}
		c.close();
		return objs;
	}

	/**
	 * 查询用户列表游标
	 * 
	 * @return 用户列表游标
	 */
	public synchronized Cursor queryTheCursor() {
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		// An inner join on jid, so a person whose jid matches no job row is left out. The caller
		// receives the open cursor and must close it.
		Cursor c = db
				.rawQuery(
						"select p._id,name,uid,year,month,day,sex,post from person p join job j on p.jid=j.jid",
						null);
		return c;
	}

	/**
	 * 关闭数据库(当前不做任何操作)
	 */
	public synchronized void closeDB() {
		if (db!=null && db.isOpen()){
		}
	}

	/**
	 * 读取Spinner的内容
	 */
	public synchronized List<String[]> querySpinner() {
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		String[] str;
		ArrayList<String[]> strs = new ArrayList<String[]>();
		// Adds one single-element array per job row, holding only the post label, in the order
		// SQLite returns the rows.
		Cursor cursor = db.rawQuery("select * from job", null);
		while (cursor.moveToNext()) {
			str = new String[] { cursor.getString(cursor.getColumnIndex("post")) };
			strs.add(str);
		}
		cursor.close();
		return strs;
	}
	
	/**
	 * 用来返回Post的职位Id jobid
	 */
	public synchronized int query(String post) {
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		// Falls back to 1001 when no job row carries this post label.
		int jobid = 1001;
		Cursor c = db.rawQuery("select * from job where post=?",
				new String[] { post });
		if (c.moveToFirst()) {
			for (int i = 0; i < c.getCount(); i++) {
				c.move(i);
				jobid = c.getInt(c.getColumnIndex("jid"));
			}
		}
		c.close();
		return jobid;
	}

	/**
	 * 查找表格中Jid _id
	 * 
	 * @param jid
	 * @return jid对应的_id
	 */
	public synchronized int queryJidPosition(int jid) {
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		// Defaults to 1 for an unknown jid. In a freshly seeded table, jid 1003 was inserted
		// third, so this returns _id 3.
		int _id = 1;
		String[] selectionArgs = {String.valueOf(jid)};
		Cursor cursor = db.rawQuery("select _id from job where jid=?", selectionArgs);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.move(i);
				_id = cursor.getInt(cursor.getColumnIndex("_id"));
			}
		}
		cursor.close();
		return _id;
	}

	/**
	 * 查找表格中Jid对应的post
	 * 
	 * @param jid
	 * @return jid对应的post
	 */
	public synchronized String queryJidPost(int jid) {
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		// Defaults to the label seeded for jid 1001 when no job row has this jid.
		String post="与体力相关";
		String[] selectionArgs = {String.valueOf(jid)};
		Cursor cursor = db.rawQuery("select post from job where jid=?", selectionArgs);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.move(i);
				post = cursor.getString(cursor.getColumnIndex("post"));
			}
		}
		cursor.close();
		return post;
	}
	
	/**
	 * 查找从第一条记录
	 * 
	 * @return 第一条记录的内容
	 */
	public synchronized Object[] queryFirstUser() {
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		// limit 0,1 keeps only the first joined row in the order SQLite returns. With no persons,
		// or none whose jid matches a job, the cursor is empty.
		Cursor cursor = db.rawQuery("select p.jid,p._id,name,year,month,day,post,sex from person p "
				+ "join job j on p.jid=j.jid " + "limit 0,1;",
				null);
		// Sized from the column count of 8. If the cursor is empty, every element stays null.
		// Elements are filled as year, month, day, name, post, sex, _id, jid, which is not the
		// select order.
		Object[] year_month_day_name_post = new Object[cursor.getColumnCount()];
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				year_month_day_name_post[0] = cursor.getInt(cursor
						.getColumnIndex("year"));
				year_month_day_name_post[1] = cursor.getInt(cursor
						.getColumnIndex("month"));
				year_month_day_name_post[2] = cursor.getInt(cursor
						.getColumnIndex("day"));
				year_month_day_name_post[3] = cursor.getString(cursor
						.getColumnIndex("name"));
				year_month_day_name_post[4] = cursor.getString(cursor
						.getColumnIndex("post"));
				year_month_day_name_post[5] = cursor.getInt(cursor
						.getColumnIndex("sex"));
				year_month_day_name_post[6] = cursor.getInt(cursor
						.getColumnIndex("_id"));
				year_month_day_name_post[7] = cursor.getInt(cursor
						.getColumnIndex("jid"));
			}
		}
		cursor.close();
		return year_month_day_name_post;
	}

	/**
	 * 根据_id查找一个Person
	 * 
	 * @param id
	 * @return '_id','name','uid''year','month','day','jid','sex'
	 */
	public synchronized Object[] queryOnlyOneUser(int id) {
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		String[] whereArgs = { String.valueOf(id) };
		Cursor cursor = db
				.rawQuery(
						"select _id,name,uid,year,month,day,jid,sex from person where _id=?",
						whereArgs);
		// Sized to the 8 selected columns. When no person has this _id, all eight elements stay
		// null. Elements are stored in select order: _id, name, uid, year, month, day, jid, sex.
		Object[] objs_friendDataById = new Object[cursor.getColumnCount()];
		if (cursor.moveToLast()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				objs_friendDataById[0] = cursor.getInt(cursor
						.getColumnIndex("_id"));
				objs_friendDataById[1] = cursor.getString(cursor
						.getColumnIndex("name"));
				objs_friendDataById[2] = cursor.getInt(cursor
						.getColumnIndex("uid"));
				objs_friendDataById[3] = cursor.getInt(cursor
						.getColumnIndex("year"));
				objs_friendDataById[4] = cursor.getInt(cursor
						.getColumnIndex("month"));
				objs_friendDataById[5] = cursor.getInt(cursor
						.getColumnIndex("day"));
				objs_friendDataById[6] = cursor.getInt(cursor
						.getColumnIndex("jid"));
				objs_friendDataById[7] = cursor.getInt(cursor
						.getColumnIndex("sex"));
			}
		}
		cursor.close();
		return objs_friendDataById;
	}

	/**
	 * 查找所有数据除第一条记录
	 * 
	 * @return 用户的所有数据
	 */
	public synchronized List<Object[]> queryWithoutFirstUser() {
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		ArrayList<Object[]> objects = new ArrayList<Object[]>();
		Cursor cursor = db
				.rawQuery(
						"select p._id,name,year,month,day,post,sex from person p join job j on p.jid=j.jid "
								+ "limit 1,(select count(*) from person);",
						null);
		while (cursor.moveToNext()) {
			Object[] obj = new Object[] {
					cursor.getInt(cursor.getColumnIndex("_id")),
					cursor.getString(cursor.getColumnIndex("name")),
					cursor.getInt(cursor.getColumnIndex("year")),
					cursor.getInt(cursor.getColumnIndex("month")),
					cursor.getInt(cursor.getColumnIndex("day")),
					cursor.getString(cursor.getColumnIndex("post")),
					cursor.getInt(cursor.getColumnIndex("sex"))
						};
			objects.add(obj);
		}
		cursor.close();
		return objects;
	}

	/**
	 * 给定一个_id删除表中的一条记录
	 * 
	 * @param id
	 * @return 是否删除成功
	 */
	public synchronized boolean deleteById(int id) {
		db = helper.getWritableDatabase();
		checkDBIsClosed();
		String whereClause = "_id=?";
		String[] whereArgs = { String.valueOf(id) };
		int i_affactRows = db.delete("person", whereClause, whereArgs);
		// True when a person row with this _id was removed. An unknown id deletes nothing and
		// returns false.
		return i_affactRows != 0;
	}

	/**
	 * 通过Setting更新数据 返回受影响的行数
	 */
	public synchronized int updateByDataFromSet(int userId, String name, int jid,
			int year, int month, int day, int sex) {
		db = helper.getWritableDatabase();
		checkDBIsClosed();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("jid", jid);
		values.put("year", year);
		values.put("month", month);
		values.put("day", day);
		values.put("sex", sex);
		String whereClause = "_id=?";
		String[] whereArgs = { String.valueOf(userId) };
		// uid is not in the values, so it keeps its stored value. The result is the number of rows
		// updated, which is 0 when no person has userId.
		int rowsAffect = db.update("person", values, whereClause, whereArgs);
		return rowsAffect;
	}
	
	/**
	 * 
	 * @param startInfo   
	 * @return  返回添加到StartInfo表中数据的ID
	 */
	public synchronized long insertStartInfo(StartInfo startInfo){
		db = helper.getWritableDatabase();
		checkDBIsClosed();
		ContentValues contentValues = new ContentValues();
		contentValues.put("appId", startInfo.getAppId());
		contentValues.put("startTime", startInfo.getStartTime());
		contentValues.put("quitTime", startInfo.getQuitTime());
		contentValues.put("downLoadFrom", startInfo.getDownLoadFrom());
		contentValues.put("appVersion", startInfo.getAppVersion());
		contentValues.put("mobileType", startInfo.getMobileType());
		contentValues.put("mobileSystemVersion", startInfo.getMobileSystemVersion());
		contentValues.put("usedCount", startInfo.getUsedCount());
		contentValues.put("mobileMac", startInfo.getMobileMac());
		contentValues.put("webServiceFrom", startInfo.getWebServiceFrom());
		//向startInfo表中添加startInfo信息,并返回已经写入成功的行号
		long resultID = db.insert(STARTINFO, null, contentValues);//第一个参数用来接受表的名字
		// SQLiteDatabase.insert reports -1 when the row cannot be written, and that value is
		// returned to the caller unchanged.
		return resultID;
	}
	
	/**
	 * 
	 * @param startInfo
	 * @return 删除的行数
	 */
	public synchronized long deleStartInfo(StartInfo startInfo){
		db = helper.getWritableDatabase();
		checkDBIsClosed();
		int _id = 0;
		// Finds the row by matching usedCount, startTime and quitTime together, with all three
		// bound as text.
		String sql = "select _id from startInfo where usedCount=? and "
				+ "startTime=? and quitTime=?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(startInfo.getUsedCount()),
				String.valueOf(startInfo.getStartTime()), String.valueOf(startInfo.getQuitTime())});
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.move(i);
				_id = cursor.getInt(0);
			}
		}
		// If no row matched, _id stays 0, a value autoincrement never assigns. The delete then
		// removes nothing and 0 is returned.
		int resultID = db.delete(STARTINFO, "_id=?", new String[]{String.valueOf(_id)});//按_id删除
		cursor.close();
		return resultID;
	}
	
	/**
	 * 更新startInfo表中最后一条记录
	 * @param startTime
	 * @param quiteTime
	 * @param usedCount
	 * @return 受影响的行数
	 */
	public synchronized long updateStartInfo(String startTime,String quiteTime,int usedCount){
		// Taking the last _id first also sets the db field. With an empty table the id is 0, and
		// the update touches no row and returns 0.
		int _id = selectLastIdFromStartInfo();
		checkDBIsClosed();
		ContentValues contentValues = new ContentValues();
		contentValues.put("startTime", startTime);
		contentValues.put("quitTime", quiteTime);
		contentValues.put("usedCount", usedCount);
		db = helper.getWritableDatabase();
		int resultID = db.update(STARTINFO, contentValues, "_id=?", new String[]{String.valueOf(_id)});//按_id更新表内
		return resultID;
	}
	
	/**
	 * 用来得到startInfo的最后一个id
	 * @return
	 */
	public synchronized int selectLastIdFromStartInfo(){
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		int _id = 0;
		// Under autoincrement the highest _id is the newest row. An empty table leaves _id at 0.
		String sql = "select _id from startInfo order by _id DESC limit 0,1";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.move(i);
				_id = cursor.getInt(0);
			}
		}
		cursor.close();
		return _id;
	}
	
	/**
	 * 用来得到startInfo的第一个信息
	 * @return
	 * @description:返回表内第一条信息
	 */
	public synchronized StartInfo selectFirstInfoFromStartInfo(){
		StartInfo startInfo=null;
		// Any exception is reported through CrashSender and printed. null is returned if the
		// exception struck before the StartInfo was created.
		try {
			db = helper.getReadableDatabase();
			checkDBIsClosed();
			int _id = 0;
			// Takes the lowest _id, the oldest row. This first query only picks the id, and the
			// second query loads the full row.
			String sql = "select _id from startInfo order by _id ASC limit 0,1";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.move(i);
					_id = cursor.getInt(0);
				}
			}
			String sql2 = "select * from startInfo where _id=?";
			Cursor cursor2 = db.rawQuery(sql2, new String[]{String.valueOf(_id)});
			// Created before the row is checked, so an empty table yields a StartInfo on which no
			// setter was called rather than null.
			startInfo = new StartInfo();
			if (cursor2.moveToFirst()){
					startInfo.setAppId(cursor2.getString(cursor2.getColumnIndex("appId")));
					startInfo.setStartTime(cursor2.getString(cursor2.getColumnIndex("startTime")));
					startInfo.setQuitTime(cursor2.getString(cursor2.getColumnIndex("quitTime")));
					startInfo.setDownLoadFrom(cursor2.getInt(cursor2.getColumnIndex("downLoadFrom")));
					startInfo.setAppVersion(cursor2.getInt(cursor2.getColumnIndex("appVersion")));
					startInfo.setMobileType(cursor2.getString(cursor2.getColumnIndex("mobileType")));
					startInfo.setMobileSystemVersion(cursor2.getString(cursor2.getColumnIndex("mobileSystemVersion")));
					startInfo.setUsedCount(cursor2.getInt(cursor2.getColumnIndex("usedCount")));
					startInfo.setMobileMac(cursor2.getString(cursor2.getColumnIndex("mobileMac")));
					startInfo.setWebServiceFrom(cursor2.getInt(cursor2.getColumnIndex("webServiceFrom")));
			}			
			cursor.close();
			cursor2.close();
		} catch (Exception e) {
			new CrashSender(context, e).sendException();
			e.printStackTrace();
		}
		return startInfo;
	}
	
	/**
	 * 用来得到startInfo的最后一个信息
	 * @return
	 * @description:返回表内最后一条信息
	 */
	public synchronized  StartInfo selectLastInfoFromStartInfo(){
		StartInfo startInfo=null;
		try {
			db = helper.getReadableDatabase();
			checkDBIsClosed();
			int _id = 0;
			// Uses the same two-query load as selectFirstInfoFromStartInfo, but ordered
			// descending, so it returns the newest row.
			String sql = "select _id from startInfo order by _id DESC limit 0,1";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.move(i);
					_id = cursor.getInt(0);
				}
			}
			String sql2 = "select * from startInfo where _id=?";
			Cursor cursor2 = db.rawQuery(sql2, new String[]{String.valueOf(_id)});
			startInfo = new StartInfo();
			if (cursor2.moveToFirst()){
					startInfo.setAppId(cursor2.getString(cursor2.getColumnIndex("appId")));
					startInfo.setStartTime(cursor2.getString(cursor2.getColumnIndex("startTime")));
					startInfo.setQuitTime(cursor2.getString(cursor2.getColumnIndex("quitTime")));
					startInfo.setDownLoadFrom(cursor2.getInt(cursor2.getColumnIndex("downLoadFrom")));
					startInfo.setAppVersion(cursor2.getInt(cursor2.getColumnIndex("appVersion")));
					startInfo.setMobileType(cursor2.getString(cursor2.getColumnIndex("mobileType")));
					startInfo.setMobileSystemVersion(cursor2.getString(cursor2.getColumnIndex("mobileSystemVersion")));
					startInfo.setUsedCount(cursor2.getInt(cursor2.getColumnIndex("usedCount")));
					startInfo.setMobileMac(cursor2.getString(cursor2.getColumnIndex("mobileMac")));
					startInfo.setWebServiceFrom(cursor2.getInt(cursor2.getColumnIndex("webServiceFrom")));
			}			
			cursor.close();
			cursor2.close();
		} catch (Exception e) {
			new CrashSender(context, e).sendException();
			e.printStackTrace();
		}
		return startInfo;
	}
	
	
	
	/**
	 * 获得所有的StartInfo对象数据并存放在StartInfos[]数组内
	 * @return
	 */
	public synchronized StartInfo[] getStartInfos(){
		// The array length comes from a separate count query. Each row is then stored at its
		// cursor position, from 0 to count minus 1.
		StartInfo[] startInfos=new StartInfo[getCountStartInfo()];
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		String sql = "select * from startInfo";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
					StartInfo startInfo = new StartInfo();
					startInfo.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
					startInfo.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
					startInfo.setQuitTime(cursor.getString(cursor.getColumnIndex("quitTime")));
					startInfo.setDownLoadFrom(cursor.getInt(cursor.getColumnIndex("downLoadFrom")));
					startInfo.setAppVersion(cursor.getInt(cursor.getColumnIndex("appVersion")));
					startInfo.setMobileType(cursor.getString(cursor.getColumnIndex("mobileType")));
					startInfo.setMobileSystemVersion(cursor.getString(cursor.getColumnIndex("mobileSystemVersion")));
					startInfo.setUsedCount(cursor.getInt(cursor.getColumnIndex("usedCount")));
					startInfo.setMobileMac(cursor.getString(cursor.getColumnIndex("mobileMac")));
					startInfo.setWebServiceFrom(cursor.getInt(cursor.getColumnIndex("webServiceFrom")));
			startInfos[cursor.getPosition()] = startInfo;
		}
		cursor.close();
		return startInfos;
	}
	
	public synchronized int getCountStartInfo(){
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		// Counts by taking the row count of a full select. The row contents are never read.
		String sql = "select * from startInfo";
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	
	/**
	 * @description:添加CrashInfo
	 * @param crashInfo
	 * @return 新增记录的行号
	 */
	public synchronized long insertCrashInfo(CrashInfo crashInfo){
		db = helper.getWritableDatabase();
		checkDBIsClosed();
		ContentValues contentValues = new ContentValues();
		contentValues.put("appId", crashInfo.getAppId());
		contentValues.put("time", crashInfo.getTime());
		contentValues.put("appVersion", crashInfo.getAppVersion());
		contentValues.put("mobileType", crashInfo.getMobileType());
		contentValues.put("downLoadFrom", crashInfo.getDownLoadFrom());
		contentValues.put("mobileSystemVersion", crashInfo.getMobileSystemVersion());
		contentValues.put("mobileMac", crashInfo.getMobileMac());
		contentValues.put("errorInfo", crashInfo.getErrorInfo());
		contentValues.put("errorLocation", crashInfo.getErrorLocation());
		contentValues.put("errorType", crashInfo.getErrorType());
		// Returns the new row's _id, or -1 if the insert fails.
		long resultID = db.insert(CRASHINFO, null, contentValues);//第一个参数用来接受表的名字
		return resultID;
	}
	
	/**
	 * 
	 * @param crashInfo
	 * @return 删除的行数
	 */
	public synchronized long deleCrashInfo(CrashInfo crashInfo){
		db = helper.getWritableDatabase();
		checkDBIsClosed();
		// Removes every crash row whose time string equals this one, so two crashes logged with
		// the same time are deleted together. Returns how many rows went.
		int resultID = db.delete(CRASHINFO, "time=?", new String[]{crashInfo.getTime()});//按Time删除
		return resultID;
	}
	
	public synchronized void delAllInCrashInfo(){
		db = helper.getWritableDatabase();
		checkDBIsClosed();
		String sql = "delete from crashInfo";
		// Empties the table but keeps it. Under autoincrement, new rows continue after the highest
		// _id used before.
		db.execSQL(sql);
	}
	
	/**
	 * @description:返回CrashInfo的条数
	 * @return
	 */
	public synchronized int countCrashInfo(){
		// Opens the database writable although it only reads. An empty table gives 0.
		db = helper.getWritableDatabase();
		checkDBIsClosed();
		String sql = "select * from crashInfo";
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * @description:从CrahInfo表里面取出ID最大的那条记录并返回
	 * @return
	 */
	public synchronized CrashInfo selectFromCrashInfo(){
		db = helper.getReadableDatabase();
		checkDBIsClosed();
		String sql = "select * from crashInfo order by _id DESC limit 0,1";
		Cursor cursor = db.rawQuery(sql, null);
		// An empty table returns a CrashInfo on which no setter was called, never null.
		CrashInfo crashInfo=new CrashInfo();
		if (cursor.moveToFirst()){
				crashInfo.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
				crashInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
				crashInfo.setAppVersion(cursor.getInt(cursor.getColumnIndex("appVersion")));
				crashInfo.setMobileType(cursor.getString(cursor.getColumnIndex("mobileType")));
				crashInfo.setDownLoadFrom(cursor.getInt(cursor.getColumnIndex("downLoadFrom")));
				crashInfo.setMobileSystemVersion(cursor.getString(cursor.getColumnIndex("mobileSystemVersion")));
				crashInfo.setMobileMac(cursor.getString(cursor.getColumnIndex("mobileMac")));
				crashInfo.setErrorInfo(cursor.getString(cursor.getColumnIndex("errorInfo")));
				crashInfo.setErrorLocation(cursor.getString(cursor.getColumnIndex("errorLocation")));
				// Read as errortype, the spelling the table declares. insertCrashInfo writes the
				// key errorType, which SQLite accepts because it matches column names without
				// regard to case.
				crashInfo.setErrorType(cursor.getString(cursor.getColumnIndex("errortype")));
		}			
		cursor.close();
		return crashInfo;
	}
	
}
