/*
 * Converts between the server's "yyyyMMdd HH:mm:ss" text, epoch seconds and epoch milliseconds,
 * formats times for display, finds day starts and spans, and throttles clicks. Most public methods
 * are aliases that end in toMillis, fmt or parse. So one size test decides whether a number is
 * seconds, and every failed parse becomes 0, which callers read as no time. Dates use the device's
 * default time zone and Locale.CHINA. The click timers are the only state, and all callers share
 * them under one lock.
 */
package com.melmetec.tchat.util;

import android.os.SystemClock;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers. The server writes times as "yyyyMMdd HH:mm:ss" text or as epoch seconds; the
 * app works in epoch milliseconds.
 */
public class TimeUtils {

	public static final String SERVER_FORMAT = "yyyyMMdd HH:mm:ss";
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
	/** Values below this are epoch seconds (it is the year 5138 in seconds, 1973 in ms). */
	private static final long SECONDS_LIMIT = 100000000000L;
	private static final long FAST_CLICK_MS = 500;

	private static String fmt(long millis, String pattern) {
		// A new SimpleDateFormat per call, since that class is not thread-safe and these static
		// helpers can be called from any thread.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	private static long parse(String value, String pattern) {
		if (TextUtils.isEmpty(value)) {
			return 0L;
		}
		try {
			// Trimming first keeps surrounding spaces from failing the parse; a ParseException
			// gives 0, the same as empty input.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(value.trim()).getTime();
		} catch (ParseException e) {
			return 0L;
		}
	}

	// ---------- units ----------

	/** Epoch seconds or milliseconds as milliseconds. */
	public static long toMillis(long time) {
		// Example: 1,000 is taken as seconds and becomes 1,000,000 ms, while 200,000,000,000 is
		// already milliseconds and is returned as it stands.
		return time < SECONDS_LIMIT ? time * 1000L : time;
	}

	public static long normalizeMillis(long time) {
		return toMillis(time);
	}

	public static long convertTime(long time) {
		return toMillis(time);
	}

	public static long toDate(long time) {
		return toMillis(time);
	}

	public static long toServerTime(long time) {
		return toMillis(time);
	}

	public static long toLocalTime(long time) {
		return toMillis(time);
	}

	public static long fromLocalTime(long time) {
		return toMillis(time);
	}

	public static long parseDate(long time) {
		return toMillis(time);
	}

	public static long toSeconds(long time) {
		// Mirror of toMillis: 5,000 stays 5,000 seconds, and 300,000,000,000 ms becomes
		// 300,000,000.
		return time < SECONDS_LIMIT ? time : time / 1000L;
	}

	/** Now in epoch seconds. */
	public static long getCurrentTime() {
		return System.currentTimeMillis() / 1000L;
	}

	public static String getCurrentTime(String pattern) {
		return formatNow(pattern);
	}

	// ---------- formatting ----------

	public static String formatNow(String pattern) {
		return fmt(System.currentTimeMillis(), pattern);
	}

	public static String formatTime(long time) {
		return fmt(toMillis(time), "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatTime(long time, String pattern) {
		return fmt(toMillis(time), pattern);
	}

	/** A server time as the chat list shows it. */
	public static String formatTime(String serverTime) {
		return formatMessageTime(serverTime);
	}

	/** Re-formats value from inPattern to outPattern. */
	public static String formatTime(String inPattern, String outPattern, String value) {
		long millis = parse(value, inPattern);
		// A 0 from parse means empty or unreadable input, so the result is an empty string rather
		// than the epoch.
		return millis == 0 ? "" : fmt(millis, outPattern);
	}

	public static String format(long time) {
		return formatTime(time);
	}

	public static String format(long time, String pattern) {
		return formatTime(time, pattern);
	}

	public static String formatDate(Date date) {
		return fmt(date.getTime(), DATE_FORMAT);
	}

	public static String formatDate(long time) {
		return fmt(toMillis(time), DATE_FORMAT);
	}

	public static String formatDate(long time, String pattern) {
		return fmt(toMillis(time), pattern);
	}

	public static String formatDateTime(long time) {
		return fmt(toMillis(time), DATE_TIME_FORMAT);
	}

	public static String formatDay(long time) {
		return formatDate(time);
	}

	public static String formatMillis(long millis) {
		return fmt(millis, SERVER_FORMAT);
	}

	/** "20130311111223" -> "2013年03月11日 11:12:23". */
	public static String formatFullDateTime(String value) {
		long millis = parse(value, "yyyyMMddHHmmss");
		return millis == 0 ? "" : fmt(millis, "yyyy年MM月dd日 HH:mm:ss");
	}

	/** The date offset days from today. */
	public static String formatDateOffset(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, days);
		return fmt(cal.getTimeInMillis(), DATE_FORMAT);
	}

	/** A server time as "HH:mm" today, "昨天 HH:mm" yesterday, else "MM-dd HH:mm". */
	public static String formatMessageTime(String serverTime) {
		long millis = parse(serverTime, SERVER_FORMAT);
		if (millis == 0) {
			return "";
		}
		// Day boundaries come from the local calendar: anything from today's midnight on shows as
		// a bare time, and the 24 hours before that midnight count as yesterday.
		long today = getDayMillis(System.currentTimeMillis());
		if (millis >= today) {
			return fmt(millis, "HH:mm");
		}
		if (millis >= today - 24 * 3600 * 1000L) {
			return "昨天 " + fmt(millis, "HH:mm");
		}
		return fmt(millis, "MM-dd HH:mm");
	}

	public static String formatMsgTime(String serverTime) {
		return formatMessageTime(serverTime);
	}

	/** Epoch seconds as a server time. */
	public static String parseTime(long time) {
		return formatMillis(toMillis(time));
	}

	// ---------- parsing ----------

	/** A server time in milliseconds, 0 when it does not parse. */
	public static long parseDate(String serverTime) {
		return parse(serverTime, SERVER_FORMAT);
	}

	public static long parseTime(String serverTime) {
		return parseDate(serverTime);
	}

	public static long parseDateTime(String value) {
		return parse(value, "yyyyMMddHHmmss");
	}

	public static long parseTimeMillis(String value, String pattern) {
		return parse(value, pattern);
	}

	public static long parseToMillis(String value, String pattern) {
		return parse(value, pattern);
	}

	/** A voice length in whole seconds ("12" or "12.3"). */
	public static int parseDuration(String duration) {
		// The cast drops the fraction, so "12.9" gives 12.
		return (int) StringUtils.parseDouble(duration);
	}

	// ---------- days ----------

	/** Start of the day of time, in milliseconds. */
	public static long getDayMillis(long time) {
		Calendar cal = Calendar.getInstance();
		// Going through toMillis lets this take seconds as well as milliseconds.
		cal.setTimeInMillis(toMillis(time));
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/** Start of the day of epoch seconds, in epoch seconds. */
	public static long getDayStamp(long seconds) {
		// The seconds are multiplied to milliseconds, floored to local midnight by getDayMillis,
		// then divided back into whole seconds.
		return getDayMillis(seconds * 1000L) / 1000L;
	}

	public static long getDayTime(long seconds) {
		return getDayStamp(seconds);
	}

	public static long getTodayStamp() {
		return getDayMillis(System.currentTimeMillis()) / 1000L;
	}

	/** Whole days between two server times. */
	public static int daysBetween(String from, String to) {
		long a = getDayMillis(parseDate(from));
		long b = getDayMillis(parseDate(to));
		// Both ends are floored to midnight first, so 23:59 and 00:01 of the next day are 1 day
		// apart; the sign is dropped, so the order of the arguments does not matter.
		return (int) Math.abs((b - a) / (24 * 3600 * 1000L));
	}

	/** Minutes between two server times. */
	public static int getTimeDifference(String from, String to) {
		// Negative when to is earlier than from; the division truncates, so 90 seconds gives 1.
		return (int) ((parseDate(to) - parseDate(from)) / 60000L);
	}

	// ---------- checks ----------

	/** True while exptime (epoch time or server time) lies ahead. */
	public static boolean isNotExpired(String exptime) {
		if (TextUtils.isEmpty(exptime)) {
			return false;
		}
		// A string of digits only is an epoch number, seconds or milliseconds by toMillis' limit.
		// Anything else is read as server text, and an unreadable one gives 0 and so counts as
		// expired.
		long expires = exptime.trim().matches("\\d+") ? toMillis(StringUtils.parseLong(exptime)) : parseDate(exptime);
		return expires > System.currentTimeMillis();
	}

	/** No quiet hours exist in the settings, so notifying is always allowed. */
	public static boolean isNotifyTime() {
		return true;
	}

	/**
	 * Last click time per kind, indexed 0 for isFastClick, 1 for isFastDoubleClick and 2 for
	 * isRepeatedClick; 0 means no click yet.
	 */
	private static long[] clicks = new long[3];

	/** True when the same kind of click came less than 500 ms ago. */
	private static synchronized boolean tooFast(int kind) {
		// elapsedRealtime counts from boot and does not follow changes to the wall clock, so the
		// gaps stay correct.
		long now = SystemClock.elapsedRealtime();
		boolean fast = clicks[kind] != 0 && now - clicks[kind] < FAST_CLICK_MS;
		// The time is stored even when the click is rejected. So taps 300 ms apart keep being
		// rejected, each measured from the one before rather than from the last accepted click.
		clicks[kind] = now;
		return fast;
	}

	public static boolean isFastClick() {
		return tooFast(0);
	}

	public static boolean isFastDoubleClick() {
		return tooFast(1);
	}

	public static boolean isRepeatedClick() {
		return tooFast(2);
	}
}
