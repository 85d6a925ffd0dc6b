package com.pgyersdk.h;

import android.app.Activity;

/**
 * Stand-in for the Pgyer SDK's update manager (obfuscated name h.a). The Pgyer update
 * service is not reachable here, so a check always reports that no update is available.
 */
public class a {

	/** Registers the app with the service (crash and update reports). */
	public static void a(Activity activity) {
	}

	/** Checks for an update and answers through the listener. */
	public static void a(Activity activity, b listener) {
		listener.a();
	}
}
