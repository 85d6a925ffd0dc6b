/*
 * Forwards to UserSession for the UA id, the IMEI and dp-to-pixel conversion; dpToPx matches
 * DensityUtil.dip2px.
 */
package com.melmetec.tchat.util;

import android.content.Context;

/**
 * Device and current-user helpers (UserSession's).
 */
public class DeviceUtil {

	public static long getUaId() {
		return UserSession.getUAId();
	}

	public static String getImei(Context context) {
		return UserSession.getIMEI(context);
	}

	public static int dpToPx(Context context, float dp) {
		return UserSession.dip2px(context, dp);
	}
}
