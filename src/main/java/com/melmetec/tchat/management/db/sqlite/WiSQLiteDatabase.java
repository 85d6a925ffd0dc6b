/*
 * Adapts a SQLite3.Database handle to a subset of the Android SQLiteDatabase API. Insert, update
 * and delete build their SQL text here, with '%q' placeholders filled in order from string
 * arguments by exec, and then read last_insert_rowid() or changes(). Queries load the whole result
 * through get_table and copy it into an in-memory MatrixCursor of strings. Every statement runs
 * between acquireReference and releaseReference from SQLiteClosable. Errors are mostly logged and
 * turned into -1, 0 or a null cursor rather than thrown. When AppPreferences.isDbMoveAll() is
 * false, query and rawQuery also record table names and column types in WiCacheManagement.
 */
package com.melmetec.tchat.management.db.sqlite;

import SQLite3.Callback;
import SQLite3.Database;
import SQLite3.TableResult;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.util.AppPreferences;

import java.io.File;
import java.util.Map;

@SuppressLint("Override")
public class WiSQLiteDatabase extends SQLiteClosable {
	/**
	 * SQL text built by insert, update and delete reaches the log only when this is true.
	 */
	private boolean debugLog = false;
	private static void log(String msg) {
		Logger.dbLog(msg);
	}

	/**
	 * close() sets this to null, and nothing here reopens it, so a closed instance is replaced
	 * through openDatabase rather than reused.
	 */
	private Database database;
	/**
	 * For {@link #insertWithOnConflict}, {@link #updateWithOnConflict}: Use the following
	 * algorithms to resolve conflicts. Default is NONE
	 */
	public static final int CONFLICT_NONE = 0;
	public static final int CONFLICT_ROLLBACK = 1;
	public static final int CONFLICT_ABORT = 2;
	public static final int CONFLICT_FAIL = 3;
	public static final int CONFLICT_IGNORE = 4;
	public static final int CONFLICT_REPLACE = 5;
	/**
	 * Holds whether last_error() was 0 right after open(); close() clears it, and
	 * WiSQLiteOpenHelper reopens whenever isOpen() is false.
	 */
	private boolean opened;
	/**
	 * Maps conflict resolution constants to SQL query strings.
	 * The algorithm constant is the array index.
	 */
	private static final String[] CONFLICT_CLAUSES =
	{ "", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE " };
	/**
	 * RowCallback writes this field and getVersion reads it, then clears it so an old row cannot
	 * stand in for the next result.
	 */
	private String[] lastRow = null;
	/**
	 * A single instance is reused because all it does is write into this object's lastRow.
	 */
	private RowCallback callback = new RowCallback();
	private String key = "";
	private String path = "";
	private int openFlags = 6;
	/**
	 * Only stores the settings and creates an unopened handle; open() does the file and key work.
	 */
	private WiSQLiteDatabase(String path,int flag, String key) {
		this.path = path;
		this.openFlags = flag;
		this.key = key;
		database = new Database();
	}

	/**
	 * The instance is returned even when opening failed, so callers must check isOpen() before
	 * using it.
	 */
	public static WiSQLiteDatabase openDatabase(String path,int flags, String key) {
        log("WiSQLiteDatabase -- openDatabase enter *** ");
        WiSQLiteDatabase sqLiteDatabase = new WiSQLiteDatabase(path, flags, key);
        int openError = sqLiteDatabase.open();
    	if (openError == 0) {
    		 log("open Database success : " + path);
    	}
    	return sqLiteDatabase;
	}

	/**
	 * Sets the database version.
	 *
	 * @param version the new database version
	 */
	public void setVersion(int version) {
		String sql = "PRAGMA user_version = " + version;
		try {
			// A failure is only logged, so callers cannot tell it apart from success.
			database.exec(sql, null);
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
			Logger.dbLog("WiSQLiteDatabase -- setVersion exception : v = " + version + ", e:" + e.getMessage() );
		}
		return ;
	}

	/**
	 * Gets the database version.
	 *
	 * @return the database version
	 */
	public int getVersion() {
		int version = 0;
		try {
			String sql = "PRAGMA user_version";
			database.exec(sql, callback);
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
			Logger.dbLog("WiSQLiteDatabase -- getVersion exception " + e.getMessage());
		}
		if (lastRow != null && lastRow.length > 0) {
			version = Integer.valueOf(lastRow[0]);
		}
		lastRow = null;
		return version;
	}

	private int open() {
		File file = new File(path);
		// Parent directories are created first, because SQLite cannot create a database file
		// inside a missing directory.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		try {
			// The key is applied straight after opening, before any statement from this class
			// touches the file.
			database.open(file.getPath(), openFlags);
			database.key(key);
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
			log("open() database exception : " + e.getMessage());
		}
		// Success is judged by last_error() rather than by whether an exception was caught, and
		// the result is stored in opened.
		int openError = database.last_error();
		opened = openError == 0;
		return openError;
	}

	public boolean isOpen() {
		return opened;
	}


	/**
	 * Query the given table, returning a {@link Cursor} over the result set.
	 *
	 * @param distinct true if you want each row to be unique, false otherwise.
	 * @param table The table name to compile the query against.
	 * @param columns A list of which columns to return. Passing null will
	 *            return all columns.
	 * @param selection A filter declaring which rows to return, formatted as an
	 *            SQL WHERE clause (excluding the WHERE itself). Passing null
	 *            will return all rows for the given table.
	 * @param selectionArgs Arguments passed to the database with the query.
	 * @param groupBy A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped.
	 * @param having A filter declare which row groups to include in the cursor,
	 *            if row grouping is being used, formatted as an SQL HAVING
	 *            clause (excluding the HAVING itself).
	 * @param sortOrder How to order the rows, formatted as an SQL ORDER BY
	 *            clause (excluding the ORDER BY itself). Passing null will use
	 *            the default sort order, which may be unordered.
	 * @param limit Limits the number of rows returned by the query,
	 *            formatted as LIMIT clause. Passing null denotes no LIMIT clause.
	 * @return A {@link Cursor} object, which is positioned before the first entry,
	 *         or null if the query failed.
	 * @see Cursor
	 */
	public Cursor query(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder, String limit) {
		return query(null, distinct, table, columns, selection, selectionArgs, groupBy,
				having, sortOrder, limit);
	}

	/**
	 * Query the given table, returning a {@link Cursor} over the result set.
	 *
	 * @param table The table name to compile the query against.
	 * @param columns A list of which columns to return. Passing null will
	 *            return all columns.
	 * @param selection A filter declaring which rows to return, formatted as an
	 *            SQL WHERE clause (excluding the WHERE itself). Passing null
	 *            will return all rows for the given table.
	 * @param selectionArgs Arguments passed to the database with the query.
	 * @param groupBy A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped.
	 * @param having A filter declare which row groups to include in the cursor,
	 *            if row grouping is being used, formatted as an SQL HAVING
	 *            clause (excluding the HAVING itself).
	 * @param sortOrder How to order the rows, formatted as an SQL ORDER BY
	 *            clause (excluding the ORDER BY itself). Passing null will use
	 *            the default sort order, which may be unordered.
	 * @return A {@link Cursor} object, which is positioned before the first entry,
	 *         or null if the query failed.
	 * @see Cursor
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String sortOrder) {
		return query(table, columns, selection, selectionArgs, groupBy, having, sortOrder,
				null);
	}

	/**
	 * Query the given table, returning a {@link Cursor} over the result set.
	 *
	 * @param table The table name to compile the query against.
	 * @param columns A list of which columns to return. Passing null will
	 *            return all columns.
	 * @param selection A filter declaring which rows to return, formatted as an
	 *            SQL WHERE clause (excluding the WHERE itself). Passing null
	 *            will return all rows for the given table.
	 * @param selectionArgs Arguments passed to the database with the query.
	 * @param groupBy A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped.
	 * @param having A filter declare which row groups to include in the cursor,
	 *            if row grouping is being used, formatted as an SQL HAVING
	 *            clause (excluding the HAVING itself).
	 * @param sortOrder How to order the rows, formatted as an SQL ORDER BY
	 *            clause (excluding the ORDER BY itself). Passing null will use
	 *            the default sort order, which may be unordered.
	 * @param limit Limits the number of rows returned by the query,
	 *            formatted as LIMIT clause. Passing null denotes no LIMIT clause.
	 * @return A {@link Cursor} object, which is positioned before the first entry,
	 *         or null if the query failed.
	 * @see Cursor
	 */
	public Cursor query(String table, String[] columns, String selection,
						String[] selectionArgs, String groupBy, String having,
						String sortOrder, String limit) {
		return query(false, table, columns, selection, selectionArgs, groupBy,
				having, sortOrder, limit);
	}
	/**
	 * Runs the provided SQL and returns a {@link Cursor} over the result set.
	 *
	 * @param sql the SQL query.
	 * @param selectionArgs Arguments passed to the database with the query.
	 * @return A {@link Cursor} object, which is positioned before the first entry,
	 *         or null if the query failed.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return rawQuery((SQLiteDatabase.CursorFactory)null, sql, selectionArgs);
	}

	/**
	 * Query the given table, returning a {@link Cursor} over the result set.
	 *
	 * @param cursorFactory not used
	 * @param distinct true if you want each row to be unique, false otherwise.
	 * @param table The table name to compile the query against.
	 * @param columns A list of which columns to return. Passing null will
	 *   return all columns.
	 * @param selection A filter declaring which rows to return, formatted as an SQL
	 *     WHERE clause (excluding the WHERE itself). Passing null will return all rows
	 *     for the given table.
	 * @param selectionArgs Arguments passed to the database with the query.
	 * @param groupBy A filter declaring how to group rows, formatted as an SQL
	 *     GROUP BY clause (excluding the GROUP BY itself). Passing null will cause
	 *     the rows to not be grouped.
	 * @param having A filter declare which row groups to include in the cursor,
	 *     if row grouping is being used, formatted as an SQL HAVING clause
	 *     (excluding the HAVING itself).
	 * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause
	 *     (excluding the ORDER BY itself). Passing null will use the default sort
	 *     order, which may be unordered.
	 * @param limit Limits the number of rows returned by the query,
	 *     formatted as LIMIT clause. Passing null denotes no LIMIT clause.
	 * @return A {@link Cursor} object, which is positioned before the first entry,
	 *     or null if the query failed.
	 * @see Cursor
	 */
	public Cursor query(SQLiteDatabase.CursorFactory cursorFactory,
	                    boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
	                    String groupBy, String having, String sortOrder, String limit) {
        // Builds the SQL text and then runs it through rawQuery, so selectionArgs fill the
        // placeholders in the selection.
        String sql = SQLiteQueryBuilder.buildQueryString(
				distinct, table, columns, selection, groupBy, having, sortOrder, limit);
		// The table name is stored in the WiCacheManagement singleton here and read back in
		// rawQuery to label the column types, so these two steps must keep this order.
		if (!AppPreferences.isDbMoveAll()){
			WiCacheManagement.getInstance().setTableName(table);
		}
		return rawQuery(cursorFactory, sql, selectionArgs);
	}

	/**
	 * Runs the provided SQL and returns a cursor over the result set.
	 *
	 * @param cursorFactory not used
	 * @param sql the SQL query.
	 * @param selectionArgs Arguments passed to the database with the query.
	 * @return A {@link Cursor} object, which is positioned before the first entry,
	 *     or null if the query failed.
	 */
	public Cursor rawQuery(SQLiteDatabase.CursorFactory cursorFactory,
	                       String sql, String[] selectionArgs) {
		Cursor cursor = null;
		// The reference is held only while get_table runs; the returned MatrixCursor holds copied
		// rows and no database resource.
		acquireReference();
		try {
			TableResult tableResult = database.get_table(sql, selectionArgs);
			// A direct rawQuery call files its column types under whatever table name the last
			// query() stored.
			if (!AppPreferences.isDbMoveAll()){
				WiCacheManagement.getInstance().putCachedArray(WiCacheManagement.getInstance().getTableName(), tableResult.types);
			}
			cursor = toCursor(tableResult);
			return cursor;
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
			Logger.dbError("WiSQLiteDatabase -- rawQueryWithFactory -- get_table exception sql= "+sql+", error code:"+database.last_error() + ", error:" + e.getMessage());
			// On failure cursor is still null, so the caller receives null rather than an
			// exception.
			return cursor;
		} finally {
			releaseReference();
		}
	}

	/**
	 * 将查询结果集转换成cursor
	 *
	 * @param tableResult : 查询结果，可为null
	 * @return Cursor: 返回给调用者，tableResult为null时返回null
	 */
	public Cursor toCursor(TableResult tableResult) {
		// Every value arrives as a string, so typed cursor getters parse text; a result with no
		// rows still gives an empty cursor that carries the column names.
		MatrixCursor cursor = null;
		if (tableResult!=null) {
			cursor = new MatrixCursor(tableResult.column);
			for (String[] row: tableResult.rows) {
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	/**
	 * Insert a row into the database.
	 *
	 * @param table the table to insert the row into
	 * @param nullColumnHack the name of the column to explicitly insert a NULL into
	 *            in the case where your <code>initialValues</code> is empty.
	 * @param initialValues this map contains the initial column values for the
	 *            row. The keys should be the column names and the values the
	 *            column values
	 * @return the row ID of the newly inserted row, or -1 if an error occurred
	 */
	public long insert(String table, String nullColumnHack,
			ContentValues initialValues) {
		return insertWithOnConflict(table, nullColumnHack, initialValues,
				CONFLICT_NONE);
	}

	/**
	 * Insert a row into the database.
	 *
	 * @param table the table to insert the row into
	 * @param nullColumnHack the name of the column to explicitly insert a NULL into
	 *            in the case where your <code>initialValues</code> is empty.
	 * @param initialValues this map contains the initial column values for the
	 *            row. The keys should be the column names and the values the
	 *            column values
	 * @param conflictAlgorithm for insert conflict resolver
	 * @return the row ID of the newly inserted row OR <code>-1</code> if an error occurred.
	 */
	public long insertWithOnConflict(String table, String nullColumnHack,
			ContentValues initialValues, int conflictAlgorithm) {
		long ret = -1;
		acquireReference();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT");
			// The conflict constant indexes CONFLICT_CLAUSES directly, so 5 yields "INSERT OR
			// REPLACE  INTO"; a value outside 0..5 throws ArrayIndexOutOfBoundsException, which
			// the broad catch below turns into -1.
			sb.append(CONFLICT_CLAUSES[conflictAlgorithm]);
			sb.append(" INTO ");
			sb.append(table);
			sb.append('(');

			String[] bindArgs = null;
			int size = (initialValues != null && initialValues.size() > 0) ? initialValues
					.size() : 0;
			if (size > 0) {
				bindArgs = new String[size];
				int i = 0;
				for (Map.Entry<String, Object> ent : initialValues
						.valueSet()) {
					String key = ent.getKey();
					String value = initialValues.getAsString(key);
					// Null values are skipped, so i, not size, sets the placeholder count: for
					// example {a:"1", b:null, c:"x"} gives "(a,c) VALUES ('%q','%q')" with args
					// ["1","x",null]. Columns and args come from the same valueSet walk, so they
					// stay aligned.
					if (value != null) {
						bindArgs[i] = value;						
						sb.append((i > 0) ? "," : "");
						sb.append(key);
						i++;
					}
				}
				sb.append(')');
				sb.append(" VALUES (");
				for (int j = 0; j < i; j++) {
					sb.append((j > 0) ? ",'%q'" : "'%q'");
				}
			} else {
				// With no values only nullColumnHack is named, giving "INSERT INTO t(col) VALUES
				// (NULL)"; a null nullColumnHack puts the text "null" in the column list.
				sb.append(nullColumnHack + ") VALUES (NULL");
			}
			sb.append(')');
			if (debugLog) {
				log("WiSQLiteDatabase -- insertWithOnConflict sql : " + sb.toString());
			}
			database.exec(sb.toString(), null, bindArgs);
			// Read straight after exec on the same connection; on any failure ret stays -1.
			ret = database.last_insert_rowid();
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
			log("insert -- error code: " + database.last_error() + ", error msg: " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseReference();
		}
		return ret;
	}

	/**
	 * Convenience method for deleting rows in the database.
	 *
	 * @param table the table to delete from
	 * @param whereClause the optional WHERE clause to apply when deleting.
	 *            Passing null will delete all rows.
	 * @param whereArgs Arguments passed to the database with the statement.
	 * @return the number of rows changed, or -1 if an error occurred.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		int number = 0;
		acquireReference();
		try {
			// A null or empty whereClause deletes every row in the table.
			String sql = "DELETE FROM "
					+ table
					+ (!TextUtils.isEmpty(whereClause) ? " WHERE "
							+ whereClause : "");
			if (debugLog) {
				log("WiSQLiteDatabase -- delete sql : " + sql);
			}
			database.exec(sql, null, whereArgs);
			// Counts the rows this DELETE touched; a failure gives -1 instead.
			number = (int) database.changes();
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
			log("delete -- error code: " + database.last_error() + ", error msg: " + e.getMessage());
			number = -1;
		} finally {
			releaseReference();
		}
		return number;
	}

	/**
	 * Convenience method for updating rows in the database.
	 *
	 * @param table the table to update in
	 * @param values a map from column names to new column values.
	 * @param whereClause the optional WHERE clause to apply when updating.
	 *            Passing null will update all rows.
	 * @param whereArgs Arguments passed to the database with the statement.
	 * @return the number of rows changed, or -1 if an error occurred
	 */
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return updateWithOnConflict(table, values, whereClause, whereArgs,
				CONFLICT_NONE);
	}

	/**
	 * Convenience method for updating rows in the database.
	 *
	 * @param table the table to update in
	 * @param values a map from column names to new column values.
	 * @param whereClause the optional WHERE clause to apply when updating.
	 *            Passing null will update all rows.
	 * @param whereArgs Arguments passed to the database with the statement.
	 * @return the number of rows changed, or -1 if an error occurred
	 */
	public int updateWithOnConflict(String table, ContentValues values,
			String whereClause, String[] whereArgs, int conflictAlgorithm) {
		// Rejected before any reference is taken, because a SET clause needs at least one column.
		if (values == null || values.size() == 0) {
			throw new IllegalArgumentException("Empty values");
		}
		int number = 0;
		acquireReference();
		try {
			StringBuilder sql = new StringBuilder(120);
			sql.append("UPDATE ");
			// Unlike insert, an index outside 0..5 is not caught here and reaches the caller as
			// ArrayIndexOutOfBoundsException; CONFLICT_NONE adds only an empty string.
			sql.append(CONFLICT_CLAUSES[conflictAlgorithm]);
			sql.append(table);
			sql.append(" SET ");

			// move all bind args to one array
			int setValuesSize = values.size();
			// Arguments are used by position, SET values first and then whereArgs: values
			// {name:"a"}, whereClause "id='%q'" and whereArgs ["3"] give "UPDATE t SET name='%q'
			// WHERE id='%q'" with ["a","3"].
			int bindArgsSize = (whereArgs == null) ? setValuesSize
					: (setValuesSize + whereArgs.length);
			String[] bindArgs = new String[bindArgsSize];
			int i = 0;
			String key = null;
			for (Map.Entry<String, Object> ent : values
					.valueSet()) {
				sql.append((i > 0) ? "," : "");
				key = ent.getKey();
				sql.append(key);
				// A null value stays null at its position, which keeps the whereArgs behind it
				// aligned.
				bindArgs[i++] = values.getAsString(key);
				sql.append("='%q'");
			}
			if (whereArgs != null) {
				for (i = setValuesSize; i < bindArgsSize; i++) {
					bindArgs[i] = whereArgs[i - setValuesSize];
				}
			}
			if (!TextUtils.isEmpty(whereClause)) {
				sql.append(" WHERE ");
				sql.append(whereClause);
			}
			if (debugLog) {
				log("WiSQLiteDatabase -- updateWithOnConflict enter *** sql : " + sql.toString());
			}
			database.exec(sql.toString(), null, bindArgs);
			number = (int) database.changes();
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
			log("updateWithOnConflict -- error code: " + database.last_error() + ", error msg: " + e.getMessage());
			number = -1;
		} finally {
			releaseReference();
		}
		return number;
	}

	/**
	 * Nullify columns in the database.
	 *
	 * @param table the table to update in
	 * @param columns nullify in the array.
	 * @param whereClause the optional WHERE clause to apply when updating.
	 *            Passing null will update all rows.
	 * @param whereArgs Arguments passed to the database with the statement.
	 * @return always 0
	 */
	public int nullifyColumns(String table, String[] columns, String whereClause, String[] whereArgs) {
		if (columns == null || columns.length == 0) {
			throw new IllegalArgumentException("Empty columns");
		}
		int number = 0;
		acquireReference();
		try {
			StringBuilder sql = new StringBuilder(120);
			sql.append("UPDATE ");
			sql.append(table);
			sql.append(" SET ");
			int i = 0;
			for (String column : columns) {
				// Null or empty names are skipped and i counts only the columns written, so commas
				// fall only between real entries: ["a","","b"] gives "SET a=NULL,b=NULL".
				if (!TextUtils.isEmpty(column)) {
					sql.append((i>0) ? "," : "");
				} else {
					continue;
				}
				sql.append(column).append("=NULL");
				i++;
			}
			if (!TextUtils.isEmpty(whereClause)) {
				sql.append(" WHERE ");
				sql.append(whereClause);
			}
			// The SET part has no placeholders, so whereArgs fill only the WHERE clause.
			database.exec(sql.toString(), null, whereArgs);
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
			log("updateWithOnConflict -- error code: " + database.last_error() + ", error msg: " + e.getMessage());
			number = 0;
		} finally {
			releaseReference();
		}
		return number;
	}


	/**
	 * Execute a single SQL statement without arguments.
	 *
	 * @return the number of rows changed, or -1 if an error occurred
	 */
	public int execSql(String sql) throws SQLException {
		return executeSql(sql, null);
	}

	/**
	 * Execute a single SQL statement with arguments.
	 *
	 * @param bindArgs arguments passed to the database with the statement; must not be null.
	 * @return the number of rows changed, or -1 if an error occurred
	 * @throws IllegalArgumentException if bindArgs is null
	 */
	public int execSql(String sql, String[] bindArgs) throws SQLException {
		if (bindArgs == null) {
			throw new IllegalArgumentException("Empty bindArgs");
		}
		return executeSql(sql, bindArgs);
	}

	/**
	 * Shared body of both execSql overloads. changes() reports the most recent INSERT, UPDATE or
	 * DELETE on the connection, so for other statements the number can carry over from an earlier
	 * one.
	 */
	private int executeSql(String sql, String[] bindArgs) {
		int number = 0;
		acquireReference();
		try {
			database.exec(sql, null, bindArgs);
			number = (int) database.changes();
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
			log("executeSql -- error code: " + database.last_error() + ", error msg: " + e.getMessage());
			number = -1;
		} finally {
			releaseReference();
		}
		return number;
	}

	/**
	 * Only logs; the native handle stays open until close() is called explicitly.
	 */
	@Override
	protected void onAllReferencesReleased() {
		log("WiSQLiteDatabase -- onAllReferencesReleased enter *** ");
	}

	/**
	 * Begins a transaction.
	 */
	public void beginTransaction() {
		// A failure to begin is only printed, so a later commit or rollback may find no
		// transaction; all three calls share one connection and SQLite transactions do not nest.
		acquireReference();
		try {
			database.exec("begin transaction", null);
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
		} finally {
			releaseReference();
		}
	}

	/**
	 * Commits the current transaction.
	 */
	public void commitTransaction() {
		acquireReference();
		try {
			database.exec("commit transaction", null);
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
			log("commitTransaction -- error code: " + database.last_error() + ", error msg: " + e.getMessage());
			// Only a transaction still open after the failed commit held unsaved data: it is
			// rolled back and the caller told. With none open (none begun, already committed
			// through the shared handle, or the database never opened) nothing is reported.
			try {
				database.exec("rollback transaction", null);
			} catch (SQLite3.Exception none) {
				return;
			}
			throw new SQLException("commit transaction failed: " + e.getMessage(), e);
		} finally {
			releaseReference();
		}
	}

	/**
	 * Rolls back the current transaction.
	 */
	public void rollbackTransaction() {
		acquireReference();
		try {
			// Errors, such as having no transaction open, are printed and ignored.
			database.exec("rollback transaction", null);
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
		} finally {
			releaseReference();
		}
	}

	@Override
	public void close() {
		log("WiSQLiteDatabase -- close enter *** ");
		try {
			// opened is checked so that a handle whose open failed is not closed natively; in
			// every case the handle is dropped and opened is cleared.
			if (database != null && isOpen()) {
				database.close();
			}
			database = null;
			opened = false;
		} catch (SQLite3.Exception e) {
			e.printStackTrace();
			log("close -- error code: " + database.last_error() + ", error msg: " + e.getMessage());
		}
	}

	/**
	 * Receives rows for getVersion; only newrow keeps anything.
	 */
	class RowCallback implements Callback {

		@Override
		public void columns(String[] coldata) {

		}

		@Override
		public boolean newrow(String[] rowdata) {
			// Each row replaces the one before, so after a multi-row result lastRow holds the last
			// row delivered.
			lastRow = rowdata;
			return false;
		}

		@Override
		public void types(String[] types) {

		}

	}
}
