/*
 * Stores and reads app start records (StartInfo) in the SQLite table startInfo, through a DBHelper
 * obtained in the constructor. Every data method opens the database itself and keeps the handle in
 * the db field, which closeDB later closes. insertStartInfo writes one row per record,
 * selectFirstInfoFromStartInfo reads the row with the lowest _id, deleStartInfo removes a row
 * matched by usedCount, startTime and quitTime, and getStartInfos reads all rows into an array
 * sized by getCountStartInfo. Column names are repeated as string literals in each method and must
 * match the table's columns.
 */
package com.talvaZa.biorhythms.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvaZa.biorhythms.pojo.StartInfo;
import com.talvaZa.biorhythms.util.CrashSender;

/** 
 * 数据库操作类 
 */  
public class DBManagerForStartInfo {  
   
    /** 
     * 要查询的表的名字 
     */  
    private static final String STARTINFO = "startInfo";  
  
    /**
     * Obtained from DBHelper.getInstance in the constructor; every database handle in this class
     * comes from it.
     */
    private DBHelper helper;  
    /**
     * Replaced by each data method with the handle it opens; only closeDB uses it afterwards, to
     * close whichever handle the latest call left.
     */
    private SQLiteDatabase db;  
  
  
    /**
     * Used only to build a CrashSender when selectFirstInfoFromStartInfo catches an exception.
     */
    private Context context;  
  
    public DBManagerForStartInfo(Context context) {  
        this.helper = DBHelper.getInstance(context);  
        this.context = context;  
    }  
    /** 
     * 把StartInfo类型的数据插入数据库 
     * @param startInfo 要插入的startInfo对象 
     * @return 新插入行的ID，失败返回-1 
     */  
    public long insertStartInfo(StartInfo startInfo) {  
        db = helper.getWritableDatabase();  
        ContentValues values = new ContentValues();  
        // Each key is a column name in startInfo; the read methods look up the same names with
        // getColumnIndex.
        values.put("appId", startInfo.getAppId());  
        values.put("startTime", startInfo.getStartTime());  
        values.put("quitTime", startInfo.getQuitTime());  
        values.put("downLoadFrom", startInfo.getDownLoadFrom());  
        values.put("appVersion", startInfo.getAppVersion());  
        values.put("mobileType", startInfo.getMobileType());  
        values.put("mobileSystemVersion", startInfo.getMobileSystemVersion());  
        values.put("usedCount", startInfo.getUsedCount());  
        values.put("mobileMac", startInfo.getMobileMac());  
        values.put("webServiceFrom",startInfo.getWebServiceFrom());
        long resultID = db.insert(STARTINFO, null, values);  
        return resultID;  
    }  
    /** 
     * 删除与给定startInfo匹配的记录 
     */  
    public long deleStartInfo(StartInfo startInfo) {  
        db = helper.getWritableDatabase();  
        int _id = 0;  
        // usedCount is joined into the SQL text, while startTime and quitTime are bound as
        // parameters; the query can match several rows.
        String sql = "select _id from startInfo where usedCount=" + startInfo.getUsedCount() + " and startTime=? and quitTime=?";  
        Cursor cursor = db.rawQuery(sql, new String[]{  
            String.valueOf(startInfo.getStartTime()), String.valueOf(startInfo.getQuitTime())  
        });  
        if (cursor.moveToFirst()) {  
            // Only the last matched row's _id is kept, so one call deletes at most that row: if
            // rows 3 and 7 match, _id ends as 7 and only row 7 is removed.
            for (int i = 0; i < cursor.getCount(); i++) {  
                cursor.moveToPosition(i);  
                _id = cursor.getInt(0);  
            }  
        }  
        // With no match _id stays 0, so the delete targets _id=0; the value returned is the count
        // of rows deleted, not a row ID.
        long resultID= db.delete(STARTINFO, "_id=?", new String[]{  
            String.valueOf(_id)  
        });  
        cursor.close();
        return resultID;  
    }  
  
    /** 
     * 查询数据库StartInfo表第一条唯一标识符号最小的的数据的信息 
     * @return 
     */  
    public StartInfo selectFirstInfoFromStartInfo() {  
        // Stays 0 when the table is empty, so the second query then looks up _id=0.
        int _id = 0;  
        StartInfo startInfo = null;  
        try {  
            db = helper.getReadableDatabase();  
            // limit 0,1 returns at most one row, the one with the smallest _id.
            String sql = "select _id from startInfo order by _id ASC limit 0,1";  
            Cursor cursor = db.rawQuery(sql, null);  
            if (cursor.moveToFirst()) {  
                // With at most one row the loop runs once, and move(0) leaves the cursor on that
                // row.
                for (int i = 0; i < cursor.getCount(); i++) {  
                    cursor.move(i);  
                    _id = cursor.getInt(0);  
                }  
            }  
            // The first query only finds the _id; this one fetches the full row for it.
            sql = "select * from startInfo where _id=?";  
            Cursor cursor2 = db.rawQuery(sql, new String[]{String.valueOf(_id)});  
            // Created before the row check, so an empty table yields a StartInfo with unset
            // fields; null is returned only if an exception occurs before this line.
            startInfo = new StartInfo();  
            if (cursor2.moveToFirst()) {  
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
            // Exceptions are reported through CrashSender and not rethrown; the caller still gets
            // whatever startInfo holds.
            new CrashSender(context, e).sendException();  
            e.printStackTrace();  
        }  
        return startInfo;  
    }  
  
    /** 
     * 查询startInfo表中所有的数据 
     * @return 
     */  
    public StartInfo[] getStartInfos() {  
        // The array length comes from a separate count query; each row's cursor position (0 to
        // count-1) is its index.
        StartInfo[] startInfos = new StartInfo[getCountStartInfo()];  
        db = helper.getReadableDatabase();  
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
  
    /** 
     * 获取startInfo表中行的数量 
     * @return 
     */  
    public int getCountStartInfo() {  
        db = helper.getReadableDatabase();  
        // Counts by selecting every row and taking the cursor's row count.
        String sql = "select * from startInfo";  
        Cursor cursor = db.rawQuery(sql, null);  
        int count = cursor.getCount();  
        cursor.close();  
        return count;  
    }  
  
    /** 
     * 关闭数据库 
     */  
    public void closeDB() {  
        // db is null until a data method has run, so calling this first does nothing.
        if (db != null) {  
            db.close();  
        }  
    }  
  
}
