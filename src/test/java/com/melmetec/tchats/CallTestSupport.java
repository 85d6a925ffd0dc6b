/*
 * Signs a test user in to the video SDK under a given VoIP account as user 7, then drains the main
 * looper so the SDK's posted start-up work has run before the caller goes on.
 */
package com.melmetec.tchats;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.VideoSdkHelper;

/** Signs a user in to the VoIP SDK as the app does after login (saved login, then VideoSdkHelper.initSdk). */
final class CallTestSupport {
	static void signIn(String voipAccount) {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\",\"voipAccount\":\"" + voipAccount + "\"}}");
		VideoSdkHelper.getInstance().initSdk();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
