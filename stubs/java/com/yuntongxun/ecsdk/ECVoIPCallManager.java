package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK VoIP call API; core.call.CallManagerImpl implements it.
public interface ECVoIPCallManager {

	enum CallType {VOICE, VIDEO, DIRECT}

	enum ECCallState {ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_PAUSED,
		ECCALL_PAUSED_BY_REMOTE, ECCALL_FAILED, ECCALL_RELEASED}

	enum ECCallDirect {EC_INCOMING, EC_OUTGOING}

	enum SwitchMediaTypeAction {AGREE, REFUSE}

	interface OnVoIPListener {
		void onCallEvents(VoIPCall voipCall);

		void onDtmfReceived(String callId, char dtmf);

		void onSwitchCallMediaTypeRequest(String callId, CallType callType);

		void onSwitchCallMediaTypeResponse(String callId, CallType callType);

		void onVideoRatioChanged(VideoRatio videoRatio);
	}

	interface OnMakeCallBackListener extends com.yuntongxun.ecsdk.core.ServiceListener {
		void onMakeCallback(ECError error, String caller, String called);
	}

	class CallBackEntity {
		public String caller;
		public String called;
	}

	class VoIPCall {
		public String callId;
		public CallType callType;
		public String caller;
		public String called;
		public ECCallDirect direct;
		public ECCallState callState;
		public int reason;

		public static VoIPCall createCall(CallType callType, String called, String callId, int reason) {
			VoIPCall call = new VoIPCall();
			call.callType = callType;
			call.called = called;
			call.callId = callId;
			call.callState = ECCallState.ECCALL_FAILED;
			call.reason = reason;
			return call;
		}
	}

	void setOnVoIPCallListener(OnVoIPListener listener);

	String makeCall(CallType callType, String called);

	void makeCallBack(CallBackEntity callBackEntity, OnMakeCallBackListener listener);

	void acceptCall(String callId);

	void rejectCall(String callId, int reason);

	void releaseCall(String callId);

	void requestSwitchCallMediaType(String callId, CallType callType);

	void responseSwitchCallMediaType(String callId, SwitchMediaTypeAction action);

	void sendDTMF(String callId, char code);

	CallType getCallType(String callId);

	String getCurrentCall();
}
