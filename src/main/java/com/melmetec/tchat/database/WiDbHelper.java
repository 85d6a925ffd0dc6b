/*
 * Opens one SQLite database file, named as the given name plus ".db" and guarded by a key, through
 * WiSQLiteOpenHelper. On first creation it builds the tables from ChatTableSchema.createSqls. On a
 * version change it only logs. It also provides insert, update, delete and query helpers. Each
 * helper fetches the writable database first and returns 0, -1 or null when that is null. The
 * helpers that take a ContentValues "where" build an AND-joined condition from it.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.db.sqlite.WiSQLiteDatabase;
import com.melmetec.tchat.management.db.sqlite.WiSQLiteOpenHelper;
import com.melmetec.tchat.util.AppPreferences;

import java.util.Map.Entry;
import java.util.Set;

/**
 * @desc 数据库帮助类
 */
public class WiDbHelper extends WiSQLiteOpenHelper {

	/**
	 * 日志tag
	 */
	private static final String TAG = "WiDbHelperMgr";
	/**
	 * 日志打印方法
	 * @param msg
	 */
	private static void log(String msg)
	{
		Logger.debug(TAG, msg);
	}
	/**
	 * 日志错误打印方法
	 * @param msg
	 */
	private static void logError(String msg)
	{
		Logger.error(TAG, msg);
	}
	
	/**
	 * Stored without the ".db" suffix. WiDbHelperMgr compares it with a user name and adds ".db"
	 * itself when it builds file paths.
	 */
	private String dbName;

	private String dbKey;

	/**
	 * Written after each key when a clause is built from ContentValues. The value for that key
	 * goes into the args array at the same index.
	 */
	private final String quoteFormat = "'%q'";

	/**
	 * WiDbHelperMgr passes its dbVersion as the third argument.
	 */
	public WiDbHelper(Context context, String name, int factory, String key) {
		super(context, name + ".db", factory, key);
		this.dbName = name;
		this.dbKey = key;

		// The key is never logged. A null or empty key logs as empty, and any other key logs as
		// asterisks.
		log("[WiDbHelper] -- dbName: " + name + ".db, key : " + (key == null || key.length() == 0 ? "" : "******"));
	}

	public String getDbName() {
		return dbName;
	}

	public String getDbKey() {
		return dbKey;
	}

	@Override
	public void onCreate(WiSQLiteDatabase db) {
		String[] sqls = ChatTableSchema.createSqls;
		log("WiDbHelper -- onCreate, create table *********** : ");
		// Statements run in array order against a newly created database.
		for (String sql : sqls) {
			log("WiDbHelper -- onCreate, create table : " + sql);
			db.execSql(sql);
		}
	}

	@Override
	public void onUpgrade(WiSQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so a version change changes no tables. Missing tables are added by
		// createMissingTables instead.
		log("[onUpgrade] -- db name: " + this.dbName + ", oldVersion: " + oldVersion + ", newVersion: " + newVersion);
	}

	/**
	 * 为了防止，有人覆盖安装了整个app，其中db或者其中的某些表没有创建的情况，调用这个函数，用来补缺
	 */
	public void createMissingTables() {
		log("WiDbHelper -- createSomeTableWhenUpgrateInstallAppAndNotClearOldDbFile ************");
		WiSQLiteDatabase db = getWritableDatabase();
		// Each statement uses IF NOT EXISTS, so repeated calls are harmless. A table that already
		// exists keeps its columns even if they differ from the ones listed here.
		String tableUnReadMeetingMsg = "CREATE TABLE IF NOT EXISTS "
				+ "table_unread_meeting_msg"
				+ "(companyId INTEGER,meetingId INTEGER,unread INTEGER,"
				+ "ext0 TEXT, ext1 TEXT, ext2 TEXT, PRIMARY KEY(companyId,meetingId))";
		String tableUnReadMeetingConvers = "CREATE TABLE IF NOT EXISTS "
				+ "table_unread_meeting_convers"
				+ "(companyId INTEGER PRIMARY KEY,unread INTEGER,"
				+ "ext0 TEXT, ext1 TEXT, ext2 TEXT)";
		String tableMeetings = "CREATE TABLE IF NOT EXISTS "
				+ "table_meetings"
				+ "(companyId INTEGER,mId INTEGER,meeting_day INTEGER,start_time INTEGER,"
				+ "duration INTEGER,site TEXT,status INTEGER DEFAULT(2),convenerId INTEGER,"
				+ "convenerName TEXT,inviteStatus INTEGER DEFAULT(3),repeat INTEGER DEFAULT(0),"
				+ "repeatCount INTEGER,issue TEXT,summary TEXT,members_status TEXT,"
				+ "ext0 TEXT,ext1 TEXT,ext2 TEXT,ext3 INTEGER,ext4 INTEGER,ext5 INTEGER,"
				+ "PRIMARY KEY(mId,meeting_day))";
		String[] arrays = { tableUnReadMeetingMsg,
				tableUnReadMeetingConvers, tableMeetings };
		// The single try wraps the whole loop. A failing statement stops the rest from running,
		// and the error is only logged.
		try {
			for (String sql : arrays) {
				log("createSomeTableWhenUpgrateInstallAppAndNotClearOldDbFile -- "
						+ sql);
				db.execSql(sql);
			}
		} catch (Exception e) {
			logError("createSomeTableWhenUpgrateInstallAppAndNotClearOldDbFile : "
					+ e.getMessage());
		}
	}

	/**
	 * 删除并重新创建表
	 */
	@SuppressWarnings("unused")
	public void recreateCollectTable() {
		log("WiDbHelper -- delete collect table ************");
		WiSQLiteDatabase db = getWritableDatabase();
		// The preference that marks the update as done is set only when the drop does not return
		// -1. Whatever rows table_collect held are lost.
		int returnValue = db.execSql(" DROP TABLE IF EXISTS table_collect");
		if(returnValue!=-1){
			log("WiDbHelper -- delete collect table success ************");
			// 更新数据库表结构已经完成，因此更新setting中的值
			AppPreferences.setUpdated();
		}
		
		log("WiDbHelper -- create collect table from 0.8.26 because field is added ************");
		// The table is created again whether or not the drop succeeded.
		String createCollectTable = "CREATE TABLE IF NOT EXISTS table_collect("
				+ "companyId INTEGER,fileID INTEGER,res INTEGER,isCollected INTEGER,size INTEGER,url INTEGER,"
				+ "urlAuth TEXT,fForm TEXT,fName TEXT,author TEXT,authorName TEXT,"
				+ "resType INTEGER,status INTEGER,"
				+ "ext0 TEXT, ext1 TEXT, ext2 TEXT, PRIMARY KEY(fileID))";
		db.execSql(createCollectTable);
	}

	/**
	 * Closes the helper and always returns 0. The object stays usable as a holder of the name and
	 * key.
	 */
	public int releaseDb() {
		close();

		log("[release] -- close db name : " + this.dbName + ".db");

		return 0;
	}

	/**
	 * Returns true when at least one row matches every pair in cvWhere. For {companyId=5,
	 * fileID=9} it builds "companyId='%q' AND fileID='%q'" with args ["5","9"], following the
	 * order in which valueSet returns the pairs. A null cvWhere matches the whole table.
	 */
	public boolean hasRecord(String tableName, ContentValues cvWhere) {
		WiSQLiteDatabase db = getWritableDatabase();
		String selection = null;
		String[] selectionArgs = null;
		if (db != null) {
			if (cvWhere != null) {
				StringBuffer sb = new StringBuffer(128);
				selectionArgs = new String[cvWhere.size()];
				int i = 0;
				Set<Entry<String, Object>> vs = cvWhere.valueSet();
				for (Entry<String, Object> entry : vs) {
					// String.valueOf turns a null value into the text "null" rather than a SQL
					// NULL.
					String whereValue = String.valueOf(entry.getValue());
					selectionArgs[i] = whereValue;
					String key = entry.getKey();
					// The post-increment puts " AND " before every key except the first.
					if (i++ > 0)
						sb.append(" AND ");
					sb.append(key + "=" + quoteFormat);
				}
				selection = sb.toString();
			}

			Cursor cursor = db.query(tableName, null, selection,
					selectionArgs, null, null, null);
			// A null cursor, like a null database, ends in false.
			if (cursor != null) {
				boolean r = cursor.getCount() > 0;
				cursor.close();
				return r;
			}
		}
		return false;
	}

	public long insert(String table, ContentValues values) {
		WiSQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			// Returns the row id or error value that db.insert gives back.
			return db.insert(table, null, values);
		}

		return 0;
	}

	public long insertOrReplace(String table, ContentValues values) {
		WiSQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			// CONFLICT_REPLACE removes a row that clashes on a unique or primary key before
			// inserting, so the call works as an upsert.
			return db.insertWithOnConflict(table, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		}

		return 0;
	}

	/**
	 * Uses the same "key='%q' AND ..." clause building as hasRecord. A null cvWhere updates every
	 * row. Calls are synchronized on this helper.
	 */
	public synchronized long updateRecord(String tableName,
			ContentValues contentValues, ContentValues cvWhere) {
		WiSQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			String whereClause = null;
			String[] whereArgs = null;
			if (cvWhere != null) {
				StringBuffer sb = new StringBuffer(128);
				whereArgs = new String[cvWhere.size()];
				int i = 0;
				Set<Entry<String, Object>> vs = cvWhere.valueSet();
				for (Entry<String, Object> entry : vs) {
					String whereValue = String.valueOf(entry.getValue());
					whereArgs[i] = whereValue;
					String key = entry.getKey();
					if (i++ > 0)
						sb.append(" AND ");
					sb.append(key + "=" + quoteFormat);
				}
				whereClause = sb.toString();
			}
			return db.update(tableName, contentValues, whereClause, whereArgs);
		}

		return 0;
	}

	/**
	 * Returns -1 when there is no database, where updateRecord returns 0 in the same case.
	 */
	public int updateRows(String table, ContentValues values, String whereClause, String[] whereArgs) {
		WiSQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			return db.update(table, values, whereClause, whereArgs);
		}
		return -1;
	}

	/**
	 * Deletes the rows matching all pairs in cvWhere, comparing with IS instead of =. A null
	 * cvWhere deletes every row.
	 */
	public long deleteRecord(String tableName, ContentValues cvWhere) {
		WiSQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			String selection = null;
			String[] selectionArgs = null;
			if (cvWhere != null) {
				StringBuffer sb = new StringBuffer(128);
				selectionArgs = new String[cvWhere.size()];
				int i = 0;
				Set<Entry<String, Object>> vs = cvWhere.valueSet();
				for (Entry<String, Object> entry : vs) {
					// a null value matches the NULL that insert stores for it
					String whereValue = entry.getValue() == null ? null : String.valueOf(entry.getValue());
					selectionArgs[i] = whereValue;
					String key = entry.getKey();
					if (i++ > 0)
						sb.append(" AND ");
					sb.append(key + " IS " + quoteFormat);
				}
				selection = sb.toString();
			}
			return db.delete(tableName, selection, selectionArgs);
		}

		return 0;
	}

	/**
	 * Returns -1 when there is no database, where deleteRecord returns 0.
	 */
	public int deleteRows(String table, String whereClause, String[] whereArgs) {
		WiSQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			return db.delete(table, whereClause, whereArgs);
		}
		return -1;
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		WiSQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			return db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);
		}

		return null;
	}

	public Cursor rawQuery(String sql, String[] args) {
		WiSQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			return db.rawQuery(sql, args);
		}

		return null;
	}

	/**
	 * 开启事务
	 */
	public void beginTransaction() {
		// Calls straight through with no null check on the database.
		WiSQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
	}
	/**
	 * 提交事务
	 */
    public void commitTransaction() {
    	WiSQLiteDatabase db = getWritableDatabase();
		db.commitTransaction();
	}

	/**
	 * Number of rows matching the selection.
	 */
	public int queryCount(String table, String[] columns, String selection, String[] selectionArgs) {
		// Counts by running the full query and reading the cursor's size. A null cursor counts as
		// 0.
		Cursor cursor = query(table, columns, selection, selectionArgs, null, null, null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

    public int nullifyColumns(String table,
			String[] columns,String whereClause, String[] whereArgs) {
    	 // Passes straight through to the database with no null check.
    	 WiSQLiteDatabase db = this.getWritableDatabase();
		 return db.nullifyColumns(table, columns, whereClause, whereArgs);
	}

}
