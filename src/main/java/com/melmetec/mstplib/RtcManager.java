/*
 * Base class for audio/video call control that keeps the current call's state and media settings,
 * while subclasses supply the engine-specific actions such as creating, joining and rejecting
 * calls, switching cameras and leaving the channel. Call signalling goes through
 * mstpClient.doSyncHttpRequest, which takes a request type code and a JSON body; Utils turns each
 * reply into a return code or a data string. The fields currentCallId, currentInviter, the timeout
 * flags and the video canvases are shared by the public methods and the timeout tasks. A single
 * Timer runs the outgoing and incoming timeout tasks, and each start method is paired with a
 * cancel method that must be called once the call goes ahead.
 */
package com.melmetec.mstplib;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.melmetec.mstplib.rtc.AudioOutputDevice;
import com.melmetec.mstplib.rtc.CallInfo;
import com.melmetec.mstplib.rtc.CallType;
import com.melmetec.mstplib.rtc.MediaType;
import com.melmetec.mstplib.rtc.RtcListener;
import com.melmetec.mstplib.rtc.VideoCanvas;
import com.melmetec.mstplib.util.JniLog;
import com.melmetec.mstplib.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MisTEE多媒体管理接口
 */
public abstract class RtcManager {

	private static final String TAG = RtcManager.class.getSimpleName();

	/************************************************ DEFINE CONSTANT ****************************************************/
	private static final int HTTP_TYPE_RTC_CALL_CREATE = 0x14;
	/**
	 * Like the CREATE code above, these codes tell doSyncHttpRequest which call operation to run;
	 * each http helper below and getCallInfo uses exactly one of them.
	 */
	private static final int HTTP_TYPE_RTC_CALL_INVITE = 0x15;
	private static final int HTTP_TYPE_RTC_CALL_REJECT = 0x16;
	private static final int HTTP_TYPE_RTC_CALL_GET = 0x17;
	private static final int HTTP_TYPE_RTC_CALL_HANGUP = 0x18;

	/**
	 * JSON keys shared by the request bodies built here and the replies parsed in getCallInfo and
	 * httpCreateCall.
	 */
	private static final String ATTR_CALL_ID = "callId";
	private static final String ATTR_CALL_TYPE = "callType";
	private static final String ATTR_MEDIA_TYPE = "mediaType";
	private static final String ATTR_CALLER = "caller";
	private static final String ATTR_CALLEE_LIST = "calleeList";
	private static final String ATTR_CALL_NAME = "callName";
	private static final String ATTR_CREATE_TIME = "createTime";

	private static final String ATTR_RETURN_CODE = "returnCode";
	private static final String ATTR_DATA = "data";
	private static final String ATTR_EXTRA_INFO = "extraInfo";
	private static final String ATTR_FROM_MSTPID = "fromMstpId";
	private static final String ATTR_REASON = "reason";
	private static final String ATTR_INVITER = "inviter";
	private static final String ATTR_INVITEE = "invitee";
	private static final String ATTR_INVITEE_LIST = "inviteeList";

	/************************************************ MEMBER VARIABLE ****************************************************/
	protected Context context;
	protected MstpClient mstpClient;
	protected RtcListener rtcListener;

	protected String appId;
	protected String mstpId;
	/**
	 * Volatile, so a thread reading isOnline sees the latest value written by setOnline without
	 * locking.
	 */
	private volatile boolean isOnline;

	// 通话中，交互过程中临时变量
	protected String currentCallId;
	/**
	 * Set for an incoming call and cleared to null by the incoming timeout task along with
	 * currentCallId.
	 */
	protected String currentInviter; // for incoming call
	
	/**
	 * Set to true only by the calling timeout task when it fires; cancelCallingTimerTask and
	 * setDefault reset it to false.
	 */
	protected boolean callingTimeout;
	protected boolean myselfHangup;
	
	/**
	 * One Timer thread, created in the constructor, runs both timeout tasks, so their bodies run
	 * on that thread rather than on the caller's.
	 */
	protected Timer timer = null;
	protected TimerTask callingTimerTask;
	TimerTask incomingTimerTask;

	// 音视频通话参数
	protected CallType callType;
	protected MediaType mediaType;
	protected AudioOutputDevice audioOutput;
	protected int volume;
	protected boolean muted;

	/**
	 * Keyed by the remote party's mstpId; a later canvas for the same id replaces the earlier one.
	 */
	protected Map<String, VideoCanvas> remoteVideoCanvases;
	protected VideoCanvas localVideoCanvas;

	/**
	 * Delay in seconds for both timeout tasks; the default 45 becomes a 45000 ms schedule.
	 */
	protected int timeout = 45; // 默认超时时间，单位秒
	private boolean autoReject;
	/**
	 * Gates both timers; while false, neither start method schedules anything.
	 */
	private boolean autoTimeout;
	
	protected Set<String> onlineUsers;

	/************************************************ PACKAGE METHOD ****************************************************/
	RtcManager(MstpClient client) {
		// Identity values are read from the client once here, so later changes in the client are
		// not seen by this manager.
		this.mstpClient = client;
		this.context = client.getContext();
		this.appId = client.getAppId();
		this.mstpId = client.getMstpId();

		// Thread-safe collections are used because the timeout tasks run on the Timer thread while
		// callers use the public methods.
		remoteVideoCanvases = new ConcurrentHashMap<String, VideoCanvas>();
		onlineUsers = new CopyOnWriteArraySet<String>();
		timer = new Timer();
		setDefault();
	}

	public static String getMediaEngineVersion() {
		return null;
	}

	public static SurfaceView createReadererView(Context context) {
		return AgoraRtcManager.createReadererView(context);
	}

	/************************************************ USER METHOD ****************************************************/

	// 通知接口
	public RtcListener getRtcListener() {
		return rtcListener;
	}

	public void setRtcListener(RtcListener rtcListener) {
		JniLog.info("[%s][%s]setRtcListener %s\n", TAG, mstpId, rtcListener);
		this.rtcListener = rtcListener;
	}

	// 通话相关配置接口
	public String getCallId() {
		return currentCallId;
	}
	
	void setCallId(String callId) {
		this.currentCallId = callId;
	}
	
	public String getCurrentInviter() {
		return currentInviter;
	}

	void setCurrentInviter(String currentInviter) {
		this.currentInviter = currentInviter;
	}

	public CallType getCallType() {
		return callType;
	}

	void setCallType(CallType callType) {
		this.callType = callType;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public int setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
		return 0;
	}

	/**
	 * Returns null for an empty id, for a reply with no data, or when the JSON cannot be parsed;
	 * keys missing from the reply leave the matching CallInfo fields unset.
	 */
	public CallInfo getCallInfo(String callId) {
		CallInfo callInfo = null;
		if (!TextUtils.isEmpty(callId)) {
			try {
				JSONObject json = new JSONObject();
				json.put(ATTR_CALL_ID, callId);

				// Synchronous request: the calling thread blocks until the reply arrives.
				String iHttpRetVal = mstpClient.doSyncHttpRequest(HTTP_TYPE_RTC_CALL_GET, json.toString());
				String data = Utils.getReturnData(iHttpRetVal);
				if (data != null) {
					JSONObject jsonResp = new JSONObject(data);
					// 解析完成后才返回结果，解析失败时返回null
					CallInfo parsedInfo = new CallInfo();

					if (jsonResp.has(ATTR_CALL_ID)) {
						parsedInfo.setCallId(jsonResp.getString(ATTR_CALL_ID));
					}
					if (jsonResp.has(ATTR_CALL_TYPE)) {
						parsedInfo.setCallType(CallType.valueOf(jsonResp.getInt(ATTR_CALL_TYPE)));
					}
					if (jsonResp.has(ATTR_MEDIA_TYPE)) {
						parsedInfo.setMediaType(MediaType.valueOf(jsonResp.getInt(ATTR_MEDIA_TYPE)));
					}
					if (jsonResp.has(ATTR_CALLER)) {
						parsedInfo.setCaller(jsonResp.getString(ATTR_CALLER));
					}
					if (jsonResp.has(ATTR_CREATE_TIME)) {
						parsedInfo.setCreateTime(jsonResp.getLong(ATTR_CREATE_TIME));
					}
					if (jsonResp.has(ATTR_CALLEE_LIST)) {
						JSONArray jsonArray = jsonResp.getJSONArray(ATTR_CALLEE_LIST);
						// Callees are added in the order the reply lists them.
						for (int i = 0; i < jsonArray.length(); i++) {
							parsedInfo.addCallee(jsonArray.getString(i));
						}
					}
					if (jsonResp.has(ATTR_CALL_NAME)) {
						parsedInfo.setCallName(jsonResp.getString(ATTR_CALL_NAME));
					}
					callInfo = parsedInfo;
				}
			} catch (JSONException e) {
				JniLog.error(e.toString());
			}
		}
		return callInfo;
	}

	// 音视频效果配置接口
	public AudioOutputDevice getAudioOutput() {
		return audioOutput;
	}

	public int setAudioOutput(AudioOutputDevice audioOutput) {
		this.audioOutput = audioOutput;
		return 0;
	}

	public int getVolume() {
		return volume;
	}

	public int setVolume(int volume) {
		this.volume = volume;
		return 0;
	}

	public VideoCanvas getLocalVideo() {
		return localVideoCanvas;
	}

	public int setupLocalVideo(VideoCanvas localVideo) {
		this.localVideoCanvas = localVideo;
		return 0;
	}

	/**
	 * Returns null when no canvas has been registered for that id.
	 */
	public VideoCanvas getRemoteVideo(String mstpId) {
		return remoteVideoCanvases.containsKey(mstpId) ? remoteVideoCanvases.get(mstpId) : null;
	}

	public int setupRemoteVideoView(VideoCanvas remoteVideo) {
		// A canvas with an empty or null id is skipped, yet the method still returns 0.
		if (!TextUtils.isEmpty(remoteVideo.getMstpId())) {
			remoteVideoCanvases.put(remoteVideo.getMstpId(), remoteVideo);
		}
		return 0;
	}

	public boolean isMuteMicphone() {
		return muted;
	}

	public int muteMicphone(boolean mute) {
		this.muted = mute;
		return 0;
	}

	public void setTimeout(int timeoutSeconds) {
		// A negative value is stored as its magnitude, so -30 becomes 30 seconds.
		this.timeout = Math.abs(timeoutSeconds);
	}

	public int getTimeout() {
		return timeout;
	}

	public boolean isAutoReject() {
		return autoReject;
	}

	public void setAutoReject(boolean autoReject) {
		this.autoReject = autoReject;
	}

	public boolean isAutoTimeout() {
		return autoTimeout;
	}

	public void setAutoTimeout(boolean autoTimeout) {
		this.autoTimeout = autoTimeout;
	}
	
	// 对外通话接口 
	public abstract int switchCamera();

	public abstract int createCall(CallType callType, List<String> calleeIds, String callName, String extraInfo);
	
	/** 进行一个点对点通话
	 * @param calleeId
	 * @param callName
	 * @param extraInfo
	 */
	public int createCall(String calleeId, String callName, String extraInfo) {
		// Wraps the single callee in a one-element list and always makes the call P2P_CALL.
		List<String> calleeIds = new ArrayList<String>(1);
		calleeIds.add(calleeId);
		return createCall(CallType.P2P_CALL, calleeIds, callName, extraInfo);
	}
	
	/** 主动挂断取消拒绝等，此处清除本地和远端视频画布
	 * @param callId
	 * @param extraInfo
	 */
	public int hangupCall(String callId, String extraInfo) {
		remoteVideoCanvases.clear();
		localVideoCanvas = null;
		return 0;
	}
	
	public abstract int rejectCall(String callId, String caller, String extraInfo);
	
	/** 加入一个音视频通话
	 * @param callId
	 * @param extraInfo
	 */
	public abstract int joinCall(String callId, String extraInfo);
	
	public final int inviteUserToCall(String callId, String invitee, String extraInfo) {
		// Empty ids and inviting oneself are rejected with ERR_PARAM_ERROR before any list is
		// built.
		if (TextUtils.isEmpty(callId) || TextUtils.isEmpty(invitee) || mstpId.equals(invitee))
			return ErrorCode.ERR_PARAM_ERROR;
		
		// A new mutable list is built here because the list overload removes the caller's own id
		// from it.
		List<String> invitees = new ArrayList<String>(1);
		invitees.add(invitee);
		return inviteUserToCall(callId, invitees, extraInfo);
	}
	
	public final int inviteUserToCall(String callId, List<String> invitees, String extraInfo) {
		if (TextUtils.isEmpty(callId))
			return ErrorCode.ERR_PARAM_ERROR;

		// The caller's list is changed in place, and remove drops only the first match: [own id,
		// 1002] becomes [1002]. An unmodifiable list makes remove throw
		// UnsupportedOperationException.
		if (invitees != null)
			invitees.remove(mstpId);
		// A list that held only the caller's own id is empty by now and gets ERR_PARAM_ERROR.
		if (invitees == null || invitees.isEmpty())
			return ErrorCode.ERR_PARAM_ERROR;
		
		return httpInviteUserToCall(callId, invitees, extraInfo);
	}

	void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	boolean isOnline() {
		return isOnline;
	}

	boolean isCalling() {
		// Depends only on currentCallId, which both timeout tasks set to null when they fire.
		return currentCallId != null;
	}

	boolean isValidOsVersion() {
		// True on API level 14 or newer.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	protected void setDefault() {
		// Volume, mute, timeout, the auto flags and the canvases are left unchanged here.
		callType = CallType.P2P_CALL;
		mediaType = MediaType.AUDIO;
		audioOutput = AudioOutputDevice.SPEAKERPHONE;

		myselfHangup = false;
		callingTimeout = false;
	}

	protected void setUsrDefined() {
		// Stored values are passed back through the overridable setters, so a subclass can apply
		// them to its engine; the canvases are then reset.
		setAudioOutput(audioOutput);
		setVolume(volume);
		muteMicphone(muted);

		localVideoCanvas = null;
		remoteVideoCanvases.clear();
	}

	/**
	 * Returns the server-assigned call id, or null when callType is null, the reply has no data or
	 * no callId, or the JSON fails to parse.
	 */
	String httpCreateCall(CallType callType, List<String> calleeIds, String callName, String extraInfo) {
		String callId = null;
		if (callType != null) {
			try {
				JSONObject json = new JSONObject();
				json.put(ATTR_CALL_TYPE, callType.value());
				// Uses the current mediaType field, which setDefault sets to AUDIO unless it has
				// been changed.
				json.put(ATTR_MEDIA_TYPE, mediaType.value());
				json.put(ATTR_CALLER, mstpId);
				JSONArray jsonArray = new JSONArray(calleeIds);
				// The callee list key is only sent when there is at least one callee.
				if (jsonArray.length() != 0) {
					json.put(ATTR_CALLEE_LIST, jsonArray);
				}
				if (!TextUtils.isEmpty(callName)) {
					json.put(ATTR_CALL_NAME, callName);
				}
				if (!TextUtils.isEmpty(extraInfo)) {
					json.put(ATTR_EXTRA_INFO, extraInfo);
				}
				String iHttpRetVal = mstpClient.doSyncHttpRequest(HTTP_TYPE_RTC_CALL_CREATE, json.toString());
				String data = Utils.getReturnData(iHttpRetVal);
				Log.d(TAG, "httpCreateCall data: " + data);
				if (data != null) {
					JSONObject jsonResp = new JSONObject(data);
					if (jsonResp.has(ATTR_CALL_ID)) {
						callId = jsonResp.getString(ATTR_CALL_ID);
					}
				}
			} catch (JSONException e) {
				JniLog.error(e.toString());
			}
		}
		return callId;
	}

	int httpInviteUserToCall(String callId, List<String> invitees, String extraInfo) {
		// Invalid input returns ERR_PARAM_ERROR without sending a request; a JSON error gives
		// -112; otherwise the reply's return code is passed through.
		int iRetCode = ErrorCode.ERR_PARAM_ERROR;
		if (!TextUtils.isEmpty(callId) && invitees != null && !invitees.isEmpty()) {
			try {
				JSONObject json = new JSONObject();
				json.put(ATTR_CALL_ID, callId);
				json.put(ATTR_INVITER, mstpId);
				JSONArray jsonArray = new JSONArray(invitees);
				if (jsonArray.length() != 0) {
					json.put(ATTR_INVITEE_LIST, jsonArray);
				}
				if (!TextUtils.isEmpty(extraInfo)) {
					json.put(ATTR_EXTRA_INFO, extraInfo);
				}
				String iHttpRetVal = mstpClient.doSyncHttpRequest(HTTP_TYPE_RTC_CALL_INVITE, json.toString());
				iRetCode = Utils.getReturnCode(iHttpRetVal);
			} catch (JSONException e) {
				JniLog.error(e.toString());
				iRetCode = -112;
			}
		}
		return iRetCode;
	}

	int httpRejectCall(String callId, String inviter, int reason, String extraInfo) {
		// No input check here; -112 stays the result only when building the JSON throws.
		int iRetCode = -112;
		try {
			JSONObject json = new JSONObject();
			json.put(ATTR_CALL_ID, callId);
			json.put(ATTR_INVITEE, mstpId);
			// The reason goes out as a string, so 603 is sent as "603".
			json.put(ATTR_REASON, String.valueOf(reason));
			if (!TextUtils.isEmpty(inviter)) {
				json.put(ATTR_INVITER, inviter);
			}
			if (!TextUtils.isEmpty(extraInfo)) {
				json.put(ATTR_EXTRA_INFO, extraInfo);
			}
			String iHttpRetVal = mstpClient.doSyncHttpRequest(HTTP_TYPE_RTC_CALL_REJECT, json.toString());
			iRetCode = Utils.getReturnCode(iHttpRetVal);
		} catch (JSONException e) {
			JniLog.error(e.toString());
		}
		return iRetCode;
	}
	
	/**
	 * Same pattern as httpRejectCall, but it identifies the sender with fromMstpId instead of
	 * invitee/inviter.
	 */
	int httpHangup(String callId, int reason, String extraInfo) {
		int iRetCode = -112;
		try {
			JSONObject json = new JSONObject();
			json.put(ATTR_CALL_ID, callId);
			json.put(ATTR_FROM_MSTPID, mstpId);
			json.put(ATTR_REASON, String.valueOf(reason));
			if (!TextUtils.isEmpty(extraInfo)) {
				json.put(ATTR_EXTRA_INFO, extraInfo);
			}
			String iHttpRetVal = mstpClient.doSyncHttpRequest(HTTP_TYPE_RTC_CALL_HANGUP, json.toString());
			iRetCode = Utils.getReturnCode(iHttpRetVal);
		} catch (JSONException e) {
			JniLog.error(e.toString());
		}
		return iRetCode;
	}
	
	abstract void leaveChannel();

	synchronized void startCallingTimerTask(final String callId) {
		// Only P2P_CALL with autoTimeout on gets a timer; any other call type schedules nothing.
		if (callType == CallType.P2P_CALL && isAutoTimeout()) { // 只针对P2P_CALL设置超时的定时器
			callingTimerTask = new TimerTask() {
				@Override
				public void run() {
					// actively hangup call
					currentCallId = null;
					callingTimeout = true;
					callingTimerTask = null;
					if (rtcListener != null) {
						rtcListener.onHangup(callId, mstpId, ErrorCode.ERR_CALLING_TIMEOUT, null);
					}
					httpHangup(callId, -603, null);
					leaveChannel();
				}
			};
			timer.schedule(callingTimerTask, timeout * 1000);
		}
	}

	synchronized void cancelCallingTimerTask() {
		// Acts only while a task is pending; if the task has already fired and nulled the field,
		// callingTimeout stays true.
		if (callingTimerTask != null) {
			callingTimerTask.cancel();
			callingTimerTask = null;
			callingTimeout = false;
		}
	}
	
	synchronized void startIncomingTimerTask(final String callId, final String inviter) {
		// Unlike the outgoing timer, this one does not depend on the call type.
		if (isAutoTimeout()) { // incoming超时处理
			incomingTimerTask = new TimerTask() {
				@Override
				public void run() {
					// auto reject call
					currentCallId = null;
					currentInviter = null;
					incomingTimerTask = null;
					if (rtcListener != null) {
						// The same ERR_CALLED_TIMEOUT code goes to the listener and, as the reject
						// reason, to the server.
						rtcListener.onRejected(callId, mstpId, ErrorCode.ERR_CALLED_TIMEOUT, null);
					}
					httpRejectCall(callId, inviter, ErrorCode.ERR_CALLED_TIMEOUT, null);
				}
			};
			timer.schedule(incomingTimerTask, timeout * 1000);
		}
	}
	
	synchronized void cancelIncomingTimerTask() {
		// No-op when no incoming task is pending or it has already fired.
		if (incomingTimerTask != null) {
			incomingTimerTask.cancel();
			incomingTimerTask = null;
		}
	}
}
