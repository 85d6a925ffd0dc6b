package com.yuntongxun.ecsdk.core.util;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

// Stand-in for the yuntongxun ECSDK string helpers of the call engine.
public class StringUtils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(String s) {
		return isNullOrEmpty(s);
	}

	public static boolean isEmpty(byte[] data) {
		return data == null || data.length == 0;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static String nullAsEmpty(String s) {
		return nullToEmpty(s);
	}

	public static boolean nullAsFalse(Boolean b) {
		return b != null && b;
	}

	// trims and turns null into ""
	public static String normalize(String s) {
		return nullToEmpty(s).trim();
	}

	// call ids go to the engine without surrounding blanks
	public static String formatCallId(String callId) {
		return normalize(callId);
	}

	public static String[] split(String s, String separator) {
		return isNullOrEmpty(s) ? null : TextUtils.split(s, separator);
	}

	public static String join(String[] parts, String separator) {
		return parts == null ? "" : TextUtils.join(separator, parts);
	}

	public static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(normalize(s));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static long getTimeStamp() {
		return System.nanoTime();
	}

	// a local account is one of the device's own video streams, such as "local" or "local:1"
	public static boolean isLocalAccount(String account) {
		return account != null && account.startsWith("local");
	}

	// a plain account has no "appId$" prefix
	public static boolean matchesPlainAccount(String account) {
		return !isNullOrEmpty(account) && !account.contains("$");
	}

	// "yyyyMMddHHmmss" as the cloud service writes dates; 0 when it cannot be read
	public static long parseDateTime(String s) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(normalize(s)).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static ECError buildError(int code) {
		return new ECError(code, code == 200 ? "" : "ECSDK error " + code);
	}

	public static ECError createError(int code) {
		return buildError(code);
	}
}
