package com.yuntongxun.ecsdk.core.setup;

import android.provider.Settings;

import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;

// Stand-in for the yuntongxun ECSDK device identity sent with the connect request.
public class DeviceIdentity {
	public static String getDeviceId() {
		String id = Settings.Secure.getString(CallRenderRegistry.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getClientId() {
		return CallRenderRegistry.getPackageName() + ":" + getDeviceId();
	}
}
