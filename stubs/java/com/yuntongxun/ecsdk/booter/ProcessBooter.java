package com.yuntongxun.ecsdk.booter;

import android.content.Context;

// Stand-in for the yuntongxun ECSDK process boot state kept in the SDK's preferences.
public class ProcessBooter {
	public static int getPrefMode() {
		return Context.MODE_PRIVATE;
	}

	public static void setBooted(Context context, boolean booted) {
		if (context != null) {
			context.getSharedPreferences("ecsdk_boot", getPrefMode()).edit().putBoolean("booted", booted).apply();
		}
	}
}
