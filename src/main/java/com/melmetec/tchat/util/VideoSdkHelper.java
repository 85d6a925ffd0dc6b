/*
 * Signs the saved login's VoIP account into the call SDK through ECDevice. It then registers a
 * PendingIntent that opens VideoActivity, which the SDK uses to bring up that screen for calls.
 */
package com.melmetec.tchat.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchats.App;
import com.melmetec.tchats.VideoActivity;
import com.yuntongxun.ecsdk.ECDevice;

/**
 * Starts the video and voice call SDK for the logged-in user and tells it which screen takes
 * incoming calls.
 */
public class VideoSdkHelper {

	private static final VideoSdkHelper instance = new VideoSdkHelper();

	public static VideoSdkHelper getInstance() {
		return instance;
	}

	/** Signs the user's VoIP account in; does nothing before login. */
	public void initSdk() {
		LoginResponse login = AppPreferences.getLoginResponse();
		if (login == null || login.getData() == null || TextUtils.isEmpty(login.getData().getVoipAccount())) {
			// Without a login or a VoIP account nothing is initialised, so this has to be called
			// again once one exists.
			return;
		}
		Context context = App.getAppContext();
		ECDevice.initial(context, login.getData().getVoipAccount());
		Intent intent = new Intent(context, VideoActivity.class);
		ECDevice.setPendingIntent(PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
	}
}
