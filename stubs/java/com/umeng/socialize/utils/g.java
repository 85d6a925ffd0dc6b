package com.umeng.socialize.utils;

import android.util.Log;

/**
 * Stand-in for Umeng share's log helper (obfuscated name g).
 */
public class g {
	public static void a(String tag, String msg) {
		Log.d(tag, msg);
	}
}
