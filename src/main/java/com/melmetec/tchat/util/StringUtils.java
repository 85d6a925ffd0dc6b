/*
 * Collects conversion and text helpers that return fallbacks instead of throwing. Number parses
 * trim their input and give 0 or a given default, and null text mostly gives "" or 0. Many public
 * methods only forward to one implementation, such as parseInt, parseLong, getActionCode, truncate
 * or formatFileSize, so changing that one changes all its aliases. Intent actions are parsed as
 * numbers through the same parseInt.
 */
package com.melmetec.tchat.util;

import android.os.Build;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * String, number and intent-action helpers shared by the app.
 */
public class StringUtils {

	private static final String ELLIPSIS = "...";

	public static boolean isEmpty(String s) {
		// Blank text counts as empty here, unlike TextUtils.isEmpty.
		return s == null || s.trim().length() == 0;
	}

	// ---------- numbers ----------

	public static int toInt(String s) {
		return parseInt(s, 0);
	}

	public static int toInt(String s, int def) {
		return parseInt(s, def);
	}

	public static int parseInt(String s) {
		return parseInt(s, 0);
	}

	public static int parseInt(String s, int def) {
		if (s == null) {
			return def;
		}
		try {
			// Trimmed first, so " 42 " gives 42; "4.2", "" and values past the int range give def.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static int parseIntOrDefault(String s, int def) {
		return parseInt(s, def);
	}

	public static long toLong(String s) {
		return parseLong(s);
	}

	public static long toLong(int i) {
		return i;
	}

	/**
	 * Gives 0 both for "0" and for text that is not a number, so the two cannot be told apart.
	 */
	public static long parseLong(String s) {
		if (s == null) {
			return 0L;
		}
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	public static long stringToLong(String s) {
		return parseLong(s);
	}

	public static long parseUaId(String s) {
		return parseLong(s);
	}

	public static long parseFileSize(String s) {
		return parseLong(s);
	}

	public static long parseLongTwo(int i) {
		return i;
	}

	public static int longToInt(long l) {
		// The cast keeps the low 32 bits: 4294967297L gives 1.
		return (int) l;
	}

	public static int convertId(long l) {
		return (int) l;
	}

	public static int toGroupId(long conversationId) {
		return (int) conversationId;
	}

	/**
	 * Catching every Exception makes null, which fails at trim, give 0 as well.
	 */
	public static float parseFloat(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	public static double parseDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0d;
		}
	}

	public static double toDouble(String s) {
		return parseDouble(s);
	}

	public static String intToString(int i) {
		return String.valueOf(i);
	}

	public static String longToString(long l) {
		return String.valueOf(l);
	}

	public static String booleanToString(boolean b) {
		return String.valueOf(b);
	}

	/** The id at the end of an icon url (last run of digits), 0 when none. */
	public static long parseIdFromUrl(String url) {
		if (url == null) {
			return 0L;
		}
		// Takes the last run of digits that only non-digits follow: ".../icon/123.png" gives 123.
		// A run too long for a long gives 0.
		java.util.regex.Matcher m = Pattern.compile("(\\d+)\\D*$").matcher(url);
		return m.find() ? parseLong(m.group(1)) : 0L;
	}

	/** "0" is the server's success code. */
	public static boolean isSuccess(String code) {
		return "0".equals(code);
	}

	/** A message id is valid (0) when it is a positive number, else -1. */
	public static int validateMsgId(String msgId) {
		// "12" gives 0; "0", "-5" and "abc" give -1.
		return parseLong(msgId) > 0 ? 0 : -1;
	}

	// ---------- intent actions (actions are message types as text) ----------

	/** The message type an action stands for, -1 when the action is not a number. */
	public static int getActionCode(String action) {
		// The number is passed back as it is, so "-1" cannot be told apart from a non-numeric
		// action.
		return parseInt(action, -1);
	}

	public static int parseActionCode(String action) {
		return getActionCode(action);
	}

	public static int parseActionId(String action) {
		return getActionCode(action);
	}

	public static int toActionCode(String action) {
		return getActionCode(action);
	}

	public static int toActionId(String action) {
		return getActionCode(action);
	}

	public static int getMsgType(String action) {
		return getActionCode(action);
	}

	/**
	 * These three also return the action code, whatever their names say.
	 */
	public static int compareAction(String action) {
		return getActionCode(action);
	}

	public static int getLength(String action) {
		return getActionCode(action);
	}

	public static int formatAction(String action) {
		return getActionCode(action);
	}

	// ---------- text ----------

	/** Cuts s to max characters and adds "..." when it was longer. */
	public static String truncate(String s, int max) {
		if (s == null) {
			return "";
		}
		// The result may be max + 3 long: ("abcdef", 4) gives "abcd...". max must not be negative,
		// or substring throws.
		return s.length() > max ? s.substring(0, max) + ELLIPSIS : s;
	}

	public static String truncateStr(String s, int max) {
		return truncate(s, max);
	}

	public static String ellipsize(String s, int max) {
		return truncate(s, max);
	}

	public static String abbreviate(String s, int max) {
		return truncate(s, max);
	}

	public static String limitLength(String s, int max) {
		return truncate(s, max);
	}

	/** Breaks s into lines of at most width characters. */
	public static String wrapText(String s, int width) {
		// Null, or a width of zero or less, returns s unchanged.
		if (s == null || width <= 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i += width) {
			if (i > 0) {
				sb.append('\n');
			}
			// Cuts after every width characters without regard for words: ("abcdefg", 3) gives
			// "abc\ndef\ng".
			sb.append(s, i, Math.min(s.length(), i + width));
		}
		return sb.toString();
	}

	/** Length with every non-ASCII character counted as two. */
	public static int getByteLength(String s) {
		if (s == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			// Counts UTF-16 units and counts each one above 0x7f as 2: "a中" gives 3.
			len += s.charAt(i) > 0x7f ? 2 : 1;
		}
		return len;
	}

	/** Keeps letters, digits, '.' and '-', so the value fits in a file name. */
	public static String sanitize(String s) {
		// Also drops spaces and underscores: "my file_1.jpg" becomes "myfile1.jpg".
		return s == null ? "" : s.replaceAll("[^A-Za-z0-9.\\-]", "");
	}

	public static String formatFileSize(long size) {
		// Units step at 1024: 1023 gives "1023B" and 1536 gives "1.50K"; every unit above bytes
		// shows two decimals.
		if (size < 1024) {
			return size + "B";
		}
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "K";
		}
		if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "M";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "G";
	}

	public static String formatSize(long size) {
		return formatFileSize(size);
	}

	/** A span of seconds as text. */
	public static String formatTimeSpan(int seconds) {
		// 125 gives "2分5秒"; from an hour up the seconds are dropped, so 3725 gives "1小时2分".
		if (seconds < 60) {
			return seconds + "秒";
		}
		if (seconds < 3600) {
			return seconds / 60 + "分" + seconds % 60 + "秒";
		}
		return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分";
	}

	public static String formatTime(long millis) {
		// Creates a new formatter on each call, since a SimpleDateFormat instance must not be
		// shared between threads; it uses the device's time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	/** The identity string used for a user's SM9 key. */
	public static String toIdentity(String name) {
		return name == null ? "" : name.trim();
	}

	/** The digits of a version name ("8.3.6" -> "836"), "0" when there are none. */
	public static String getVersionNumber(String version) {
		// Drops every non-digit: "v1.2-beta3" gives "123".
		String digits = version == null ? "" : version.replaceAll("\\D", "");
		return digits.length() == 0 ? "0" : digits;
	}

	/** Device and build lines appended to a crash log. */
	public static String getCrashExtraInfo() {
		// The lines are separated by CRLF, and the text starts with one.
		return "\r\nMODEL=" + Build.MODEL + "\r\nSDK=" + Build.VERSION.SDK_INT + "\r\nRELEASE="
				+ Build.VERSION.RELEASE + "\r\nTIME=" + formatTime(System.currentTimeMillis()) + "\r\n";
	}

	// ---------- helpers used by StringUtilsTest ----------

	public static boolean isDigits(String s) {
		// Java's \d matches only ASCII digits here.
		return !TextUtils.isEmpty(s) && s.matches("\\d+");
	}

	public static boolean isENOrDigit(String s) {
		return !TextUtils.isEmpty(s) && s.matches("[A-Za-z0-9]+");
	}

	/** True when s holds a Chinese character. */
	public static boolean isGB(String s) {
		// find() needs just one such character anywhere, unlike InputValidator.isChinese, which
		// needs all of them.
		return s != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(s).find();
	}

	/** An identity is an e-mail-like "a@b" or a number. */
	public static boolean isValidIdentity(String s) {
		// Accepts exactly one '@' with non-blank text on each side and no whitespace, or only
		// digits.
		return s != null && (s.matches("[^@\\s]+@[^@\\s]+") || isDigits(s));
	}

	public static String getFileNameByPath(String path, int unused) {
		// "a/b/c.jpg" gives "c.jpg"; with no '/', lastIndexOf gives -1 and the whole path comes
		// back.
		return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
	}

	public static String getNumKb(String s) {
		// Text that is not a number formats as "0.00"; "3" gives "3.00".
		return new DecimalFormat("0.00").format(parseDouble(s));
	}

	public static String getFormatAmountNumber(String s) {
		return getNumKb(s);
	}

	public static String uperFirstString(String s) {
		// Blank and null values come back unchanged.
		return isEmpty(s) ? s : s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
	}

	public static String getObjectName(String className) {
		return className == null ? "" : className.substring(className.lastIndexOf('.') + 1);
	}

	public static int getCount(String s) {
		return s == null ? 0 : s.length();
	}

	public static String strConvert(String s) {
		return s == null ? "" : s.trim();
	}

	public static String formatPath(String path) {
		// "a/b" becomes "/a/b"; null passes through.
		return path == null || path.startsWith("/") ? path : "/" + path;
	}

	public static String s2hex(String s) {
		StringBuilder sb = new StringBuilder();
		for (byte b : s.getBytes()) {
			// getBytes uses the default charset, and a negative byte prints as its unsigned value,
			// so each byte becomes exactly two lowercase hex digits; s must not be null.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	public static int getRandomCode() {
		// nextInt(900000) gives 0 to 899999, so the code always has six digits, from 100000 to
		// 999999.
		return 100000 + new Random().nextInt(900000);
	}

	public static String getBuildString() {
		return Build.MODEL + "_" + Build.VERSION.RELEASE;
	}

	public static String replaceUnderline(String s) {
		return s == null ? "" : s.replace("-", "").replace("_", "");
	}

	public static boolean comparTwoString(String a, String b) {
		return TextUtils.equals(a, b);
	}

	/** Groups an account in fours: "test1001" -> "test 1001". */
	public static String getAccountFormatStr(String s) {
		if (s == null) {
			return "";
		}
		// A space follows every four characters that have more after them, so none trails:
		// "123456789" gives "1234 5678 9".
		return s.replaceAll("(.{4})(?=.)", "$1 ");
	}

	/** Groups in fours with '-' between. */
	public static String toAddHorizontalline(String s) {
		return s == null ? "" : s.replaceAll("(.{4})(?=.)", "$1-");
	}

	public static String formatBillNumber2String(long n) {
		// Zero-pads to 12 digits: 42 gives "000000000042".
		return String.format(Locale.ROOT, "%012d", n);
	}

	public static String formatPayAccount2String(long n) {
		return getAccountFormatStr(String.valueOf(n));
	}

	public static long getApplyTimeStamp() {
		return System.currentTimeMillis();
	}

	public static String addtwoString(String a, String b) {
		// A part that is not a number counts as 0: ("5", "x") gives "5".
		return String.valueOf(parseLong(a) + parseLong(b));
	}
}
