/*
 * Static front over TimeUtils that keeps no state of its own. Each method forwards to one
 * TimeUtils call, so the formats, the seconds-or-milliseconds rule and the shared click timers all
 * live there.
 */
package com.melmetec.tchat.util;

/**
 * Second set of time helpers, over TimeUtils.
 */
public class TimeUtil {

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String formatNow() {
		return TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss");
	}

	/** Style 1 adds the milliseconds, for log lines. */
	public static String formatNow(int style) {
		// Any style other than 1, including 0, gives the pattern without milliseconds.
		return TimeUtils.formatNow(style == 1 ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatTime(long time) {
		return TimeUtils.formatTime(time);
	}

	public static long parseTime(long time) {
		// Returns milliseconds: a value under TimeUtils' limit counts as seconds and is multiplied
		// by 1000.
		return TimeUtils.toMillis(time);
	}

	public static long parseTime(String value, String pattern) {
		return TimeUtils.parseTimeMillis(value, pattern);
	}

	public static String getCurrentTime(String pattern) {
		return TimeUtils.formatNow(pattern);
	}

	/** Start of the day of epoch seconds, in epoch seconds (read back with getLongExtra). */
	public static long getDayString(long seconds) {
		return TimeUtils.getDayStamp(seconds);
	}

	public static boolean isFastClick() {
		return TimeUtils.isFastClick();
	}

	public static boolean isFastDoubleClick() {
		return TimeUtils.isFastDoubleClick();
	}
}
