package com.yuntongxun.ecsdk.core.profile;

import android.content.SharedPreferences;

// Stand-in for the yuntongxun ECSDK per-account profile: values by id in the account's preferences.
public class ProfileStore {
	private final SharedPreferences prefs;

	public ProfileStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public Object get(int id) {
		return prefs.getAll().get(String.valueOf(id));
	}

	public void set(int id, Boolean value) {
		prefs.edit().putBoolean(String.valueOf(id), value).apply();
	}

	public void set(int id, String value) {
		prefs.edit().putString(String.valueOf(id), value).apply();
	}
}
