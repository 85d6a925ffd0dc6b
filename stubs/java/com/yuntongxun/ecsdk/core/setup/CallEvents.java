package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

// Stand-in for the yuntongxun ECSDK call event passed from the engine to the app's call listener.
public class CallEvents {
	private final ECVoIPCallManager.VoIPCall call = new ECVoIPCallManager.VoIPCall();

	public void setCallId(String callId) {
		call.callId = callId;
	}

	public void setCaller(String caller) {
		call.caller = caller;
	}

	public void setCalled(String called) {
		call.called = called;
	}

	public void setCallType(ECVoIPCallManager.CallType callType) {
		call.callType = callType;
	}

	public void setCallDirect(ECVoIPCallManager.ECCallDirect direct) {
		call.direct = direct;
	}

	public void setCallState(ECVoIPCallManager.ECCallState state) {
		call.callState = state;
	}

	public void setReason(int reason) {
		call.reason = reason;
	}

	public ECVoIPCallManager.VoIPCall convert() {
		return call;
	}
}
