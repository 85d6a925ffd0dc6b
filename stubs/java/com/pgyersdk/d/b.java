package com.pgyersdk.d;

import android.app.Activity;

/**
 * Stand-in for the Pgyer SDK's shake-to-feedback manager (obfuscated name d.b). There is no
 * shake sensor or feedback service here: register and unregister do nothing.
 */
public class b {

	public static void a(Activity activity, boolean showDialog) {
	}

	public static void a() {
	}
}
