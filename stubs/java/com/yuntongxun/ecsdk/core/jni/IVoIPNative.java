package com.yuntongxun.ecsdk.core.jni;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

// Stand-in for the yuntongxun ECSDK native VoIP engine. It carries no media: calls are ids it keeps,
// and it reports their progress to the registered callback (event, callId, message, state) on the
// main looper, as the engine does: 10 proceeding, 3 ringing, 4 answered, 7 released. A conference
// number answers at once; any other number rings, since no other device is reachable from here.
// Mute and loudspeaker are handed on to the AudioManager; cameras are read from android.hardware.Camera.
public class IVoIPNative {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Set<String> calls = new HashSet<String>();
	private static final Set<Integer> disabledCodecs = new HashSet<Integer>();
	private static Object target;
	private static Method callback;
	private static int nextCall;

	public static void setVoIPCallBackParams(Object obj, String method, String signature) {
		try {
			callback = obj.getClass().getMethod(method, int.class, String.class, String.class, int.class);
			target = obj;
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(method + signature, e);
		}
	}

	private static void report(final int event, final String callId, final String message, final int state) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (target != null) {
						callback.invoke(target, event, callId, message, state);
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	public static synchronized String makeCall(int callType, String called) {
		String callId = "call" + (++nextCall);
		calls.add(callId);
		report(10, callId, "", 0);
		report(IMeetingNativeInterface.isConference(called) ? 4 : 3, callId, "", 0);
		return callId;
	}

	public static int acceptCall(String callId, int callType) {
		if (!calls.contains(callId)) {
			return -1;
		}
		report(4, callId, "", 0);
		return 0;
	}

	public static int rejectCall(String callId, int reason) {
		return releaseCall(callId, reason);
	}

	public static int releaseCall(String callId, int reason) {
		if (!calls.remove(callId)) {
			return -1;
		}
		report(7, callId, "", reason);
		return 0;
	}

	public static String makeCallBack(String event, String callId, String message, String ret, String extra, int status) {
		return CallResult.error(170015);
	}

	public static int sendDTMF(String callId, char dtmf) {
		return calls.contains(callId) ? 0 : -1;
	}

	public static int enableRingBackTone(String callId) {
		return 0;
	}

	public static int getCallType(String callId) {
		return -1;
	}

	private static AudioManager audio() {
		return (AudioManager) CallRenderRegistry.getAppContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public static int setMute(boolean mute) {
		audio().setMicrophoneMute(mute);
		return 0;
	}

	public static boolean getMuteStatus() {
		return audio().isMicrophoneMute();
	}

	public static int enableLoudsSpeaker(boolean enable) {
		audio().setSpeakerphoneOn(enable);
		return 0;
	}

	public static boolean getLoudsSpeakerStatus() {
		return audio().isSpeakerphoneOn();
	}

	public static CameraInfo[] getCameraInfo() {
		CameraInfo[] infos = new CameraInfo[Camera.getNumberOfCameras()];
		for (int i = 0; i < infos.length; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			infos[i] = new CameraInfo();
			infos[i].name = "Camera " + i + ", Facing "
					+ (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back") + ", Orientation " + info.orientation;
		}
		return infos;
	}

	public static int selectCamera(int cameraIndex, int capabilityIndex, int fps, int rotate, boolean force) {
		return cameraIndex < Camera.getNumberOfCameras() ? 0 : -1;
	}

	public static int setCodecEnabled(int codec, boolean enabled) {
		if (enabled) {
			disabledCodecs.remove(codec);
		} else {
			disabledCodecs.add(codec);
		}
		return 0;
	}

	public static boolean getCodecEnabled(int codec) {
		return !disabledCodecs.contains(codec);
	}

	// no media runs, so there are no statistics
	public static String getCallStatistics(String callId, boolean video) {
		return null;
	}

	public static String getNetworkStatistic(String callId) {
		return null;
	}

	public static int requestSwitchCallMediaType(String callId, int type) {
		return calls.contains(callId) ? 0 : -1;
	}

	public static int responseSwitchCallMediaType(String callId, int action) {
		return calls.contains(callId) ? 0 : -1;
	}

	public static int setVideoBitRates(int bitRate) {
		return 0;
	}

	public static int setVideoView(String user) {
		return 0;
	}
}
