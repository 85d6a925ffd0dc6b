package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the yuntongxun ECSDK parser of the engine's call messages (JSON).
public class CallMessageParser {
	public static class IncomingCallInfo {
		public String callId;
		public String caller;
		public ECVoIPCallManager.CallType callType;
	}

	// {"callid":..,"caller":..,"calltype":ordinal}
	public static IncomingCallInfo parseIncomingCall(String message) {
		try {
			JSONObject json = new JSONObject(message);
			IncomingCallInfo info = new IncomingCallInfo();
			info.callId = json.optString("callid");
			info.caller = json.optString("caller");
			info.callType = ECVoIPCallManager.CallType.values()[json.optInt("calltype")];
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	// {"width":..,"height":..,"account":..,"meeting":0|1}
	public static VideoRatio parseVideoRatio(String message) {
		try {
			JSONObject json = new JSONObject(message);
			VideoRatio ratio = new VideoRatio(json.getInt("width"), json.getInt("height"), json.optInt("meeting") == 1);
			ratio.setAccount(json.optString("account", null));
			return ratio;
		} catch (JSONException e) {
			return null;
		}
	}
}
