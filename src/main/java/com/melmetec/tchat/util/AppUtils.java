/*
 * Thin static forwards to UserSession for pixel conversion, the current user's name and uaid, and
 * whether an activity is on top. dpToPx and dipToPixels are identical.
 */
package com.melmetec.tchat.util;

import android.content.Context;

/**
 * Current-user and screen helpers (UserSession's).
 */
public class AppUtils {

	public static int dpToPx(Context context, float dp) {
		return UserSession.dip2px(context, dp);
	}

	public static int dipToPixels(Context context, float dp) {
		return UserSession.dip2px(context, dp);
	}

	/** The user's account name, the key of the user's own encrypted data. */
	public static String getSelfName() {
		return UserSession.getCurrentUserName();
	}

	public static long getSelfUaid() {
		return UserSession.getUAId();
	}

	public static boolean isActivityOnTop(Context context, String className) {
		return UserSession.isActivityOnTop(context, className);
	}
}
