/*
 * Static logging wrappers that write to android Log only while BuildConfig.DEBUG is true. The
 * one-argument forms use the fixed tag "Dvn Debug", and the two-argument forms take a caller tag.
 */
package com.solrono.sdk.measureoperationapi;

import android.util.Log;

public class DebugUtil {

	/**
	 * Logs at error level, the same as e, not at info level.
	 */
	public static void printInfo(String content) {
		if (BuildConfig.DEBUG)
			Log.e("Dvn Debug", content);
	}

	public static void printInfo(String tag, String content) {
		if (BuildConfig.DEBUG)
			Log.e(tag, content);
	}

	public static void d(String content) {
		if (BuildConfig.DEBUG)
			Log.d("Dvn Debug", content);
	}

	public static void d(String tag, String content) {
		if (BuildConfig.DEBUG)
			Log.d(tag, content);
	}

	public static void v(String content) {
		if (BuildConfig.DEBUG)
			Log.v("Dvn Debug", content);
	}

	public static void v(String tag, String content) {
		if (BuildConfig.DEBUG)
			Log.v(tag, content);
	}

	public static void e(String content) {
		if (BuildConfig.DEBUG)
			Log.e("Dvn Debug", content);
	}

	public static void e(String tag, String content) {
		if (BuildConfig.DEBUG)
			Log.e(tag, content);
	}

	public static void i(String content) {
		if (BuildConfig.DEBUG)
			Log.i("Dvn Debug", content);
	}

	public static void i(String tag, String content) {
		if (BuildConfig.DEBUG)
			Log.i(tag, content);
	}
}
