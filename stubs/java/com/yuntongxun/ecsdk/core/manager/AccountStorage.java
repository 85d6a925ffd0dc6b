package com.yuntongxun.ecsdk.core.manager;

import android.content.Context;

import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;
import com.yuntongxun.ecsdk.core.profile.ProfileStore;

// Stand-in for the yuntongxun ECSDK per-account storage; the profile lives in the account's preferences.
public class AccountStorage {
	private static String storageDir;
	private ProfileStore profile;

	public AccountStorage(String basePath) {
		storageDir = basePath;
	}

	public static String getStorageDir() {
		return storageDir;
	}

	public void setup(Integer userId) {
		profile = new ProfileStore(CallRenderRegistry.getAppContext().getSharedPreferences("ecsdk_profile_" + userId, Context.MODE_PRIVATE));
	}

	public boolean isClosed() {
		return profile == null;
	}

	public void close() {
		profile = null;
	}

	// a storage not yet set up for an account opens the shared profile
	public ProfileStore getProfile() {
		if (profile == null) {
			setup(0);
		}
		return profile;
	}
}
