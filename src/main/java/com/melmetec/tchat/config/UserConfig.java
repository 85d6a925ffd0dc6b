/*
 * A process-wide settings singleton that adds alias setters over UserSession and a way to redraw
 * an activity.
 */
package com.melmetec.tchat.config;

import android.app.Activity;

import com.melmetec.tchat.core.UserSession;

/**
 * The user's settings; the saved user info and session are the ones of UserSession.
 */
public class UserConfig extends UserSession {

	private static final UserConfig instance = new UserConfig();

	public static UserConfig getInstance() {
		return instance;
	}

	public void setMobile(String phone) {
		setPhone(phone);
	}

	public void setSessionId(String session) {
		setSession(session);
	}

	/** Redraws the screen with the current settings. */
	public void refreshSkin(Activity activity) {
		// recreate rebuilds the activity through its normal lifecycle, so the new instance reads
		// the current settings.
		activity.recreate();
	}
}
