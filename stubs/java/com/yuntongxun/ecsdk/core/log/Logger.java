package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

// Stand-in for the yuntongxun ECSDK logger: formats the message and hands it on to android.util.Log.
public class Logger {

	public static String getTag(Class<?> cls) {
		return "ECSDK." + cls.getSimpleName();
	}

	public static String getLogTag(Class<?> cls) {
		return getTag(cls);
	}

	public static String tagFor(Class<?> cls) {
		return getTag(cls);
	}

	public static String createTag(Class<?> cls) {
		return getTag(cls);
	}

	private static String format(String fmt, Object... args) {
		if (fmt == null || args == null || args.length == 0) {
			return String.valueOf(fmt);
		}
		try {
			return String.format(fmt, args);
		} catch (RuntimeException e) {
			return fmt;
		}
	}

	public static void v(String tag, String fmt, Object... args) {
		Log.v(tag, format(fmt, args));
	}

	public static void verbose(String tag, String fmt, Object... args) {
		v(tag, fmt, args);
	}

	public static void trace(String tag, String fmt, Object... args) {
		v(tag, fmt, args);
	}

	public static void d(String tag, String fmt, Object... args) {
		Log.d(tag, format(fmt, args));
	}

	public static void debug(String tag, String fmt, Object... args) {
		d(tag, fmt, args);
	}

	public static void log(String tag, String fmt, Object... args) {
		d(tag, fmt, args);
	}

	public static void i(String tag, String fmt, Object... args) {
		Log.i(tag, format(fmt, args));
	}

	public static void info(String tag, String fmt, Object... args) {
		i(tag, fmt, args);
	}

	public static void warn(String tag, String fmt, Object... args) {
		Log.w(tag, format(fmt, args));
	}

	public static void e(String tag, String fmt, Object... args) {
		Log.e(tag, format(fmt, args));
	}

	public static void error(String tag, String fmt, Object... args) {
		e(tag, fmt, args);
	}

	public static void e(String tag, Throwable t, String fmt, Object... args) {
		Log.e(tag, format(fmt, args), t);
	}

	public static void error(String tag, Throwable t, String fmt, Object... args) {
		e(tag, t, fmt, args);
	}

	public static void exception(String tag, Throwable t, String fmt, Object... args) {
		e(tag, t, fmt, args);
	}

	public static void logException(String tag, Throwable t, String fmt, Object... args) {
		e(tag, t, fmt, args);
	}

	public static void printException(String tag, Throwable t, String fmt, Object... args) {
		e(tag, t, fmt, args);
	}

	public static void printErrStackTrace(String tag, Throwable t, String fmt, Object... args) {
		e(tag, t, fmt, args);
	}
}
