/*
 * Converts dp to pixels for context's screen by forwarding to UserSession.
 */
package com.melmetec.tchat.util;

import android.content.Context;

/**
 * Density helper (UserSession's).
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return UserSession.dip2px(context, dp);
	}
}
