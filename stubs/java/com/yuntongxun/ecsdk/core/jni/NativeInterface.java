package com.yuntongxun.ecsdk.core.jni;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.PacketCodec;

import java.util.concurrent.atomic.AtomicInteger;

// Stand-in for the yuntongxun ECSDK native connection library. There is no cloud service here:
// a connect request is accepted at once and answered as a successful login on the main looper.
public class NativeInterface {
	private static final AtomicInteger serial = new AtomicInteger();
	private static PacketCodec.Callback callback;

	// the connection layer that receives the login answers
	public static void setCallback(PacketCodec.Callback cb) {
		callback = cb;
	}

	public static int getSerialNumber() {
		return serial.incrementAndGet();
	}

	public static int setServerArr(String configPath, String version, int mode) {
		return 0;
	}

	public static String connectToCCP(String userId, String token, String appKey, String clientId, String deviceId,
			int netType, int mode, int authType, String secret, String packageName) {
		if (userId == null || userId.length() == 0) {
			return CallResult.error(175004);
		}
		final PacketCodec.Callback cb = callback;
		if (cb != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					cb.onAuthEvent(200, "{\"result\":0}", new PacketCodec());
				}
			});
		}
		return CallResult.success(getSerialNumber());
	}

	public static int disConnectToCCP() {
		return 0;
	}

	public static String getUserState(String[] accounts) {
		return CallResult.error(170015);
	}

	public static String publishPresence(int persType, int presType, String version) {
		return CallResult.error(170015);
	}

	public static String getOnlineMultiDevice() {
		return CallResult.error(170015);
	}
}
