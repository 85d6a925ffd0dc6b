package com.yuntongxun.ecsdk.core.call.meeting;

// Stand-in for the yuntongxun ECSDK holder of the caller identity and the remote data of the running call.
public class MeetingSecretKeyManager {
	private static String nickName;
	private static String phoneNumber;
	private static String remoteData = "";
	private static boolean inCall;

	public static void setNickName(String name) {
		nickName = name;
	}

	public static void setPhoneNumber(String phone) {
		phoneNumber = phone;
	}

	// ";"-separated "key=value" entries the caller sent with the call
	public static String getRemoteData() {
		return remoteData;
	}

	public static void onCallStart() {
		inCall = true;
	}

	public static void onCallEnd() {
		inCall = false;
		remoteData = "";
	}

	// true when a call's data was dropped
	public static boolean deleteSecretKey() {
		boolean had = inCall || remoteData.length() > 0;
		onCallEnd();
		return had;
	}

	public static void release() {
		onCallEnd();
		nickName = null;
		phoneNumber = null;
	}
}
