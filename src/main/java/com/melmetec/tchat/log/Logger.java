package com.melmetec.tchat.log;

import android.util.Log;

public class Logger extends BaseLogger {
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
				LogFileManager.getInstance().error(tag, msgTag, detail, message, codeline);
				break;
			case LEVEL_ERROR:
				LogFileManager.getInstance().warning(tag, msgTag, detail, message, codeline);
				break;
			default:
				Log.d(tag, detail + "_" + message + "_" + msgTag + "_" + codeline);
				break;
		}
	}
}
