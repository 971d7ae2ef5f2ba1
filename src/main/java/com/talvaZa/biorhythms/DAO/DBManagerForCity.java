/*
 * Holds a DBHelper, a database handle and a Context as fields, with no methods using them.
 */
package com.talvaZa.biorhythms.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** 
 * 数据库操作类 
 */  
public class DBManagerForCity {  
   
    private DBHelper helper;  
    private SQLiteDatabase db;
  
    private Context context;  
  
  
}
