/*
 * Public logging facade that layers many alias names over BaseLogger and routes every call to
 * LogFileManager. Two-argument calls go straight to the matching BaseLogger or LogFileManager
 * method. One-argument and database variants use the fixed tags TCHAT_APP and DB. Five-argument
 * calls (tag, message tag, detail, message, code line) and LogRecord calls pass through a private
 * dispatch, which picks the LogFileManager method from the level constant. init stores the context
 * that BaseLogger uses when naming crash dumps.
 */
package com.melmetec.tchat.log;

import android.content.Context;
import android.util.Log;

public class Logger extends BaseLogger {
	/** Root of the crash-dump folder. */
	public final static String BASE_DIR = EXTERNAL_DIR;

	public static void init(Context c) {
		setContext(c);
	}

	/** Writes a crash log; returns its file name and path, or null. */
	public static String[] saveCrashLog(String content) {
		// Returns null when the dump fails; otherwise it returns the archive's file name and full
		// path.
		return dumpCoreDump(content);
	}

	public static void log(String msg) {
		debug(msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msgTag, String detail, String message, String codeline) {
		// The five-argument aliases differ only in level: log and c log at debug, trace at
		// verbose, logEvent and infoWithSource at info, and errorWithSource, errorRecord and
		// reportError at error.
		debug(tag, msgTag, detail, message, codeline);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void e(String tag, String msg) {
		// e and logError both go to error(tag, msg). BaseLogger has no such method, so it is
		// defined here and calls LogFileManager directly.
		error(tag, msg);
	}

	public static void error(String msg) {
		// TCHAT_APP matches BaseLogger's default tag, so untagged errors and warnings share a tag
		// with the other untagged levels.
		error("TCHAT_APP", msg);
	}

	public static void error(String tag, String msg) {
		LogFileManager.getInstance().error(tag, msg);
	}

	public static void warning(String msg) {
		warning("TCHAT_APP", msg);
	}

	public static void warn(String msg) {
		warning(msg);
	}

	public static void warn(String tag, String msg) {
		warning(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logError(String tag, String msg) {
		error(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		info(tag, msg);
	}

	public static void logTagged(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logWithTag(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logMessage(String msg) {
		debug(msg);
	}

	public static void print(String msg) {
		debug(msg);
	}

	public static void print(String tag, String msg) {
		debug(tag, msg);
	}

	public static void dbLog(String msg) {
		// All database messages carry the fixed tag DB, at debug level for dbLog and error level
		// for dbError.
		debug("DB", msg);
	}

	public static void dbError(String msg) {
		error("DB", msg);
	}

	public static void c(String tag, String msgTag, String detail, String message, String codeline) {
		debug(tag, msgTag, detail, message, codeline);
	}

	public static void trace(String tag, String msgTag, String detail, String message, String codeline) {
		verbose(tag, msgTag, detail, message, codeline);
	}

	public static void logEvent(String tag, String msgTag, String detail, String message, String codeline) {
		info(tag, msgTag, detail, message, codeline);
	}

	public static void infoWithSource(String tag, String msgTag, String detail, String message, String codeline) {
		info(tag, msgTag, detail, message, codeline);
	}

	public static void errorWithSource(String tag, String msgTag, String detail, String message, String codeline) {
		error(tag, msgTag, detail, message, codeline);
	}

	public static void errorRecord(String tag, String msgTag, String detail, String message, String codeline) {
		error(tag, msgTag, detail, message, codeline);
	}

	public static void reportError(String tag, String msgTag, String detail, String message, String codeline) {
		error(tag, msgTag, detail, message, codeline);
	}

	public static void verbose(LogRecord record) {
		dispatch(LEVEL_VERBOSE, record);
	}
	
	public static void debug(LogRecord record) {
		dispatch(LEVEL_DEBUG, record);
	}
	
	public static void info(LogRecord record) {
		dispatch(LEVEL_INFO, record);
	}
	
	public static void warning(LogRecord record) {
		dispatch(LEVEL_WARNING, record);
	}

	public static void error(LogRecord record) {
		dispatch(LEVEL_ERROR, record);
	}
	
	
	public static void verbose(String tag, String msgTag, String detail, String message, String codeline) {
		dispatch(LEVEL_VERBOSE, tag, msgTag, detail, message, codeline);
	}
	
	public static void debug(String tag, String msgTag, String detail, String message, String codeline) {
		dispatch(LEVEL_DEBUG, tag, msgTag, detail, message, codeline);
	}
	
	public static void info(String tag, String msgTag, String detail, String message, String codeline) {
		dispatch(LEVEL_INFO, tag, msgTag, detail, message, codeline);
	}
	
	public static void warning(String tag, String msgTag, String detail, String message, String codeline) {
		dispatch(LEVEL_WARNING, tag, msgTag, detail, message, codeline);
	}

	public static void error(String tag, String msgTag, String detail, String message, String codeline) {
		dispatch(LEVEL_ERROR, tag, msgTag, detail, message, codeline);
	}

	
	private static void dispatch(int level, LogRecord record) {
		// Levels 1 to 5 call the LogFileManager method of the same name. Any other value falls
		// back to Log.d, with module_subTag as the tag and message_detail as the text, and does
		// not reach LogFileManager.
		switch (level) {
			case LEVEL_VERBOSE:
				LogFileManager.getInstance().verbose(record);
				break;
			case LEVEL_DEBUG:
				LogFileManager.getInstance().debug(record);
				break;
			case LEVEL_INFO:
				LogFileManager.getInstance().info(record);
				break;
			case LEVEL_WARNING:
				LogFileManager.getInstance().warning(record);
				break;
			case LEVEL_ERROR:
				LogFileManager.getInstance().error(record);
				break;
			default:
				Log.d(record.getModule() + "_" + record.getSubTag(),
						record.getMessage() + "_" + record.getDetail());
				break;
		}
	}
	
	private static void dispatch(int level, 
			String tag, String msgTag, String detail, String message, String codeline) {
		
		// Uses the same mapping for the five separate fields. The Log.d fallback keeps the tag as
		// is and joins detail, message, message tag and code line with underscores; for example,
		// x, y, z and 10 give x_y_z_10.
		switch (level) {
			case LEVEL_VERBOSE:
				LogFileManager.getInstance().verbose(tag, msgTag, detail, message, codeline);
				break;
			case LEVEL_DEBUG:
				LogFileManager.getInstance().debug(tag, msgTag, detail, message, codeline);
				break;
			case LEVEL_INFO:
				LogFileManager.getInstance().info(tag, msgTag, detail, message, codeline);
				break;
			case LEVEL_WARNING:
				LogFileManager.getInstance().warning(tag, msgTag, detail, message, codeline);
				break;
			case LEVEL_ERROR:
				LogFileManager.getInstance().error(tag, msgTag, detail, message, codeline);
				break;
			default:
				Log.d(tag, detail + "_" + message + "_" + msgTag + "_" + codeline);
				break;
		}
	}
}
