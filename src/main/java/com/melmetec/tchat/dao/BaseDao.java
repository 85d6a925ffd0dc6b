package com.melmetec.tchat.dao;

import android.content.ContentValues;

import com.melmetec.tchat.database.WiDbHelper;

/**
 * 数据库操作接口 所有数据库操作需要继承此接口
 *
 */
public interface BaseDao {

	/**
	 * 更新操作
	 * 
	 * @param tableName
	 *            表名
	 * @param args
	 *            更新条件
	 * @param values
	 *            更新值
	 */
	int update(String tableName, String[] args, ContentValues values);

	/**
	 * Gives direct access to the database helper for work the typed methods do not cover.
	 */
	WiDbHelper getDatabase();

}
