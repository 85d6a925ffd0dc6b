package SQLite3;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SQLite Java wrapper's Database (JNI over an SQLCipher-style sqlite), here over
 * android.database.sqlite. Each '%q' placeholder becomes a bound parameter taking the next argument as
 * text. There is no encryption: key() records a hash of the key in the file's application_id, and a
 * file keyed differently fails as a wrong key would. As the wrapper's one handle serves all threads, every
 * call runs on this handle's own thread, so a transaction begun from one thread does not hold back another's
 * statements (android.database.sqlite gives a transaction to the thread that began it).
 */
public class Database {
	private static final Pattern FROM_TABLE = Pattern.compile("\\bFROM\\s+(\\w+)", Pattern.CASE_INSENSITIVE);

	private SQLiteDatabase db;
	private int lastError;
	private long changes;
	private long lastRowId;
	private volatile Thread thread;
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		thread = new Thread(r, "SQLite3.Database");
		thread.setDaemon(true);
		return thread;
	});

	private interface Call<T> {
		T call() throws Exception;
	}

	/** Runs call on the handle's thread and hands back its result or its exception. */
	private <T> T run(Call<T> call) throws Exception {
		if (Thread.currentThread() == thread) {
			return call.call();
		}
		Future<T> f;
		try {
			f = worker.submit(call::call);
		} catch (RejectedExecutionException e) {
			return call.call(); // closed: fails as "database not open"
		}
		boolean interrupted = false;
		try {
			while (true) {
				try {
					return f.get();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw (Error) e.getCause();
		} finally {
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void open(String path, int mode) throws Exception {
		run(() -> {
			lastError = 0;
			try {
				// no android_metadata table and one file with a rollback journal, as the wrapper keeps it
				db = SQLiteDatabase.openDatabase(path, null,
						SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				db.disableWriteAheadLogging();
			} catch (RuntimeException e) {
				worker.shutdown();
				throw fail(e, 14);
			}
			return null;
		});
	}

	public void key(String key) throws Exception {
		run(() -> {
			keyOnThread(key);
			return null;
		});
	}

	private void keyOnThread(String key) throws Exception {
		lastError = 0;
		long want = key == null || key.length() == 0 ? 0 : key.hashCode() | 1;
		long have = simpleLong("PRAGMA application_id");
		if (have == want) {
			return;
		}
		if (have == 0 && simpleLong("SELECT count(*) FROM sqlite_master") == 0) {
			db.execSQL("PRAGMA application_id = " + (int) want);
			return;
		}
		db.close();
		db = null;
		worker.shutdown();
		lastError = 26;
		throw new Exception("file is encrypted or is not a database");
	}

	public void exec(String sql, Callback cb) throws Exception {
		exec(sql, cb, null);
	}

	public void exec(String sql, Callback cb, String[] args) throws Exception {
		lastError = 0;
		// All rows are read before the first newrow call, so returning true stops only the
		// callbacks and saves no reading. The SQLite wrapper instead calls back as each row is
		// stepped.
		if (cb != null) { // rows are handed over on the caller's thread
			TableResult result = get_table(sql, args);
			cb.columns(result.column);
			cb.types(result.types);
			for (String[] row : result.rows) {
				if (cb.newrow(row)) {
					break;
				}
			}
			return;
		}
		final String q = sql.replace("'%q'", "?");
		run(() -> {
			execOnThread(q, args, count(sql));
			return null;
		});
	}

	private void execOnThread(String q, String[] args, int n) throws Exception {
		try {
			SQLiteStatement st = open().compileStatement(q);
			try {
				bind(st, args, n);
				if (q.trim().toUpperCase(Locale.US).startsWith("INSERT")) {
					lastRowId = st.executeInsert();
					// An INSERT counts as one change however many rows it adds, whereas SQLite's
					// own change count counts every row that was inserted.
					changes = lastRowId == -1 ? 0 : 1;
				} else {
					changes = st.executeUpdateDelete();
				}
			} finally {
				st.close();
			}
		} catch (RuntimeException e) {
			// Every failing statement is recorded with the same code whatever the cause. SQLite
			// instead reports a code that tells causes apart, such as a constraint failure or a
			// busy file.
			throw fail(e, 1);
		}
	}

	public TableResult get_table(String sql, final String[] args) throws Exception {
		return run(() -> tableOnThread(sql, args));
	}

	private TableResult tableOnThread(String sql, final String[] args) throws Exception {
		lastError = 0;
		final int n = count(sql);
		TableResult result = new TableResult();
		Cursor c = null;
		try {
			c = open().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
				@Override
				public Cursor newCursor(SQLiteDatabase d, android.database.sqlite.SQLiteCursorDriver driver,
						String editTable, android.database.sqlite.SQLiteQuery query) {
					bind(query, args, n);
					return new SQLiteCursor(driver, editTable, query);
				}
			}, sql.replace("'%q'", "?"), null, null);
			result.column = c.getColumnNames();
			result.types = declaredTypes(sql, result.column);
			while (c.moveToNext()) {
				String[] row = new String[result.column.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = c.isNull(i) ? null : c.getString(i);
				}
				result.rows.add(row);
			}
		} catch (RuntimeException e) {
			throw fail(e, 1);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	public long last_insert_rowid() {
		return lastRowId;
	}

	public long changes() {
		return changes;
	}

	public int last_error() {
		return lastError;
	}

	public void close() throws Exception {
		run(() -> {
			if (db != null) {
				db.close();
				db = null;
			}
			worker.shutdown();
			return null;
		});
	}

	private SQLiteDatabase open() throws Exception {
		if (db == null || !db.isOpen()) {
			lastError = 21;
			throw new Exception("database not open");
		}
		return db;
	}

	private long simpleLong(String sql) throws Exception {
		try {
			SQLiteStatement st = open().compileStatement(sql);
			try {
				return st.simpleQueryForLong();
			} finally {
				st.close();
			}
		} catch (RuntimeException e) {
			throw fail(e, 26);
		}
	}

	private Exception fail(RuntimeException e, int code) {
		lastError = code;
		return new Exception(e.getMessage());
	}

	/** Number of '%q' placeholders, each bound to the next argument. */
	private static int count(String sql) {
		return sql.split("'%q'", -1).length - 1;
	}

	private static void bind(android.database.sqlite.SQLiteProgram p, String[] args, int n) {
		for (int i = 0; i < n; i++) {
			String v = args != null && i < args.length ? args[i] : null;
			if (v == null) {
				p.bindNull(i + 1);
			} else {
				p.bindString(i + 1, v);
			}
		}
	}

	/** Declared column types of the queried table (as the wrapper reports them), null for expressions. */
	private String[] declaredTypes(String sql, String[] columns) {
		String[] types = new String[columns.length];
		Matcher m = FROM_TABLE.matcher(sql);
		if (!m.find()) {
			return types;
		}
		HashMap<String, String> declared = new HashMap<String, String>();
		Cursor c = db.rawQuery("PRAGMA table_info(" + m.group(1) + ")", null);
		try {
			while (c.moveToNext()) {
				declared.put(c.getString(1), c.getString(2));
			}
		} finally {
			c.close();
		}
		for (int i = 0; i < columns.length; i++) {
			types[i] = declared.get(columns[i]);
		}
		return types;
	}
}
