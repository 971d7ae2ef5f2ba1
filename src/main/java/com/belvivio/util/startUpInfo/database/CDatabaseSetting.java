/*
 * Keeps a shared static table name, default info, which databaseTable replaces only when given a
 * non-empty string and then returns.
 */
package com.belvivio.util.startUpInfo.database;

public class CDatabaseSetting {

	public static String tableName = "info";
	/**
	 * 设置表名
	 * @param table：表名
	 * @return 返回表名
	 * 如果表名为空，返回当前表名（默认为info）
	 */
	public static String databaseTable(String table){
		if(table != null && table.length() > 0)
			tableName = table;
		return tableName;
	}
	
	
}
