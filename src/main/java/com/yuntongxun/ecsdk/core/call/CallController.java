/*
 * Manages the lifecycle of one-to-one VoIP calls over a native engine. It dials, accepts, rejects
 * and releases calls through IVoIPNative, and turns the engine's numeric callbacks into listener
 * events. create registers onVoIPServiceCallback with the engine, and that method routes incoming
 * calls, state changes, media switches, video ratio changes and failures. Several paths share the
 * same state: runningType (the busy flag), currentCall, and the incoming and outgoing id lists; a
 * call's local teardown runs only when its id is found in a list. Each event is offered first to
 * an optional meeting listener; for VoIP it then drives the ring player and reaches the
 * CallEventListener.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.BaseCallService;
import com.yuntongxun.ecsdk.core.CallMessageParser;
import com.yuntongxun.ecsdk.core.DeviceUtil;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingSecretKeyManager;
import com.yuntongxun.ecsdk.core.callback.RemoteVoipManager;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.ringtone.RingPlayer;
import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;
import com.yuntongxun.ecsdk.core.setup.AudioController;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.util.Base64Util;
import com.yuntongxun.ecsdk.core.util.HashUtil;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.voip.VoipCall;

import java.util.Iterator;
import java.util.LinkedList;

public class CallController extends BaseCallService implements VoipCall {

    /**
     * Activity the controller is busy with; isBusy treats every value except RUNNING_TYPE_NONE as
     * busy, and the description feeds log messages and getRunningTypeName.
     */
    enum RunningType {
        RUNNING_TYPE_NONE("SDK idle"),
        RUNNING_TYPE_INTERCOM("intercom"),
        RUNNING_TYPE_VoIP("Audio/Video Call"),
        RUNNING_TYPE_CHAT_ROOM("Chat room"),
        RUNNING_TYPE_VIDEO_CONFERENCE("Video Conference"),;

        private String description;

        private RunningType(String description) {
            this.description = description;
        }

        public final String getDescription() {
            return description;
        }
    }

    /**
     * Receiver permission passed to sendBroadcast when an incoming call is announced by broadcast,
     * so only receivers holding it get the call extras.
     */
    public static final String incomingCallPermission = CallRenderRegistry.getPackageName()
            + ".permission.INCOMING_CALL";

    /**
     * Receives call events after they have been translated from the engine's numeric codes; create
     * installs the RemoteVoipManager it is given as this listener.
     */
    public interface CallEventListener {

        void onCallEvents(CallEvents info);

        void onMediaTypeRequest(String callId, String mediaType);

        void onMediaTypeResponse(String callId, String mediaType);

        void onVideoRatioChanged(VideoRatio ratio);

        void onMediaChar(String callId, char charNum);

        void onNotifyRemote(int event, int subtype);

    }

    /**
     * Consulted before VoIP handling: onMeetingEvent returning true consumes an event, and
     * getMeetingRunningType replaces runningType whenever syncRunningType runs.
     */
    public interface MeetingCallListener {
        RunningType getMeetingRunningType();

        boolean onMeetingEvent(int command, int reason);
    }

    /**
     * Gets the first chance at video ratio changes flagged as meeting ratios; returning true keeps
     * them from the VoIP callback.
     */
    public interface VideoRatioListener {
        boolean onMeetingVideoRatio(VideoRatio ratio);
    }

    static final String TAG = Logger.getTag(CallController.class);
    protected CallEventListener callback;
    private VideoRatioListener videoRatioListener;
    private VoipCallApi audioController;
    private MeetingCallListener meetingListener;
    /**
     * Busy state shared by dialing, incoming-call and release paths; it is set to VoIP when a call
     * is set up and back to NONE on release or failure.
     */
    private RunningType runningType = RunningType.RUNNING_TYPE_NONE;
    /**
     * Ids of recorded incoming and outgoing calls, each list guarded by synchronizing on itself;
     * onCallReleased tears a call down only when removeCallId finds its id in one of them.
     */
    private final LinkedList<String> incomingCallIds = new LinkedList<String>();
    private final LinkedList<String> outgoingCallIds = new LinkedList<String>();

    /**
     * Set by setVideoFlags; videoEnabled decides whether updateVideoView binds a remote video
     * view, while remoteVideoEnabled is only reported through isRemoteVideoEnabled.
     */
    protected boolean videoEnabled = false;
    protected boolean remoteVideoEnabled = false;


    /**
     * Snapshot of one call: id, media type, both parties and direction. The peer is caller for an
     * incoming call and called for an outgoing one.
     */
    public final class CallEntry {
        public String callId;
        public ECVoIPCallManager.CallType callType;
        public String caller;
        public String called;
        public boolean incoming = false;
        /**
         * Used by makeCallWithType for its 2000 ms window; reset leaves it untouched.
         */
        public long lastCallTime;

        /**
         * Returns the entry to an outgoing voice call with no parties and no id; lastCallTime is
         * kept.
         */
        public final void reset() {
            incoming = false;
            callType = ECVoIPCallManager.CallType.VOICE;
            caller = null;
            called = null;
            callId = null;
        }
    }

    /**
     * The call the controller is working on; it is null before the first call and after reset, so
     * most methods check it first.
     */
    CallEntry currentCall;

    private TelephonyManager telephonyManager;

    private RingPlayer ringPlayer;

    /**
     * Only reachable through create, which also wires the listener, the camera and the native
     * callback. The ring player is handed to CallRenderRegistry as well.
     */
    private CallController(Context context) {
        super(context);
        telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        callPendingIntent = CallRenderRegistry.getNotifyIntent();
        ringPlayer = new RingPlayer(context);
        CallRenderRegistry.setRingPlayer(ringPlayer);
    }

    /**
     * Returns the index of the first capability of at least 320x480 pixels, or 0.
     */
    private static int findCapabilityIndex(CameraCapability capabilities[]) {
        // Example: capabilities of 320x240 (76800 pixels) and 640x480 (307200 pixels) give index
        // 1, the first to reach 153600; a null array, or one where no entry qualifies, gives 0.
        int captureIndex = 0;
        if (capabilities != null) {
            for (int i = 0; i < capabilities.length; i++) {
                CameraCapability mCaps = capabilities[i];
                if ((mCaps.width * mCaps.height) >= (320 * 480)) {
                    captureIndex = i;
                    break;
                }
            }
        }
        return captureIndex;
    }

    /**
     * Factory that builds the controller, picks a default camera and registers
     * onVoIPServiceCallback with the native engine. Camera setup errors are swallowed, so the
     * controller is still returned when camera info is missing or incomplete.
     */
    public static CallController create(Context context, RemoteVoipManager remoteManager) {
        AudioProcessingSettings.init();
        CallController call = new CallController(context);
        call.callback = remoteManager;

        try {
            int maxFps = 15;
            int cameraId = 0;
            CameraInfo info[] = IVoIPNative.getCameraInfo();
            if (info != null) {
                // prefer the front camera
                for (int i = 0, l = info.length; i < l; i++) {
                    final CameraInfo cameraInfo = info[i];
                    if (cameraInfo != null) {
                        final String name = StringUtils.nullToEmpty(cameraInfo.name);
                        // A camera counts as front-facing only when its name contains this text
                        // with its own array index; with no match, camera 0 is kept.
                        if (name.contains("Camera " + i + ", Facing front, Orientation ")) {
                            cameraId = i;
                            break;
                        }
                    }
                }

                CameraCapability caps[] = info[cameraId].caps;
                if (caps != null) {
                    int captureIndex = findCapabilityIndex(caps);
                    maxFps = caps[captureIndex].maxFPS;
                    // Frame rate is capped at 15: a capability reporting 30 fps gives 15, one
                    // reporting 10 keeps 10.
                    maxFps = (maxFps > 15) ? 15 : maxFps;

                    // Skipped when the chosen camera has no capability list.
                    selectCamera(cameraId, captureIndex, maxFps, ECVoIPSetupManager.Rotate.ROTATE_AUTO, false);
                }

            }
        } catch (Exception e) {
        }


        // The method name and JNI signature must match onVoIPServiceCallback(int, String, String,
        // int) exactly, or the native layer cannot deliver events. Renaming that method or
        // changing its parameters breaks every call event.
        IVoIPNative.setVoIPCallBackParams(call, "onVoIPServiceCallback", "(ILjava/lang/String;Ljava/lang/String;I)V");
        return call;
    }

    /**
     * Null fields become empty strings before the native call; status is always 0 and extra is
     * always empty.
     */
    public static String buildCallBack(InnerCallBackEntity callBackInfo) {
        String event = StringUtils.nullToEmpty(callBackInfo.getEvent());
        String callId = StringUtils.nullToEmpty(callBackInfo.getCallId());
        String message = StringUtils.nullToEmpty(callBackInfo.getMessage());
        String ret = StringUtils.nullToEmpty(callBackInfo.getRet());
        int status = 0;
        String extra = "";
        return IVoIPNative.makeCallBack(event, callId, message, ret, extra, status);
    }

    /**
     * Entry point for native events, keyed by the engine's event numbers. 2 is an incoming call,
     * 3, 4, 5 and 10 are state changes, 7 is a release and 1 a make-call failure. 11 and 12 are a
     * media type request and response, 14 a remote notification, 15 a character and 16 a video
     * ratio change. Other numbers are ignored.
     */
    public void onVoIPServiceCallback(int event, String callId, String message, int state) {
        Logger.debug(TAG, "CallService :: event %d ,id %s ,message %s ,state %d ", event, StringUtils.nullToEmpty(callId),
                StringUtils.nullToEmpty(message), state);

        switch (event) {
            case 2:
                CallMessageParser.IncomingCallInfo incoming = CallMessageParser.parseIncomingCall(message);
                if (incoming == null) {
                    Logger.error(TAG, "deal incomingCall error %s ", message);
                    break;
                }
                // Class-level lock shared with onCallReleased, so setting up an incoming call and
                // a release never interleave. A break inside this block leaves the switch and
                // releases the lock.
                synchronized (CallController.class) {
                    String data = MeetingSecretKeyManager.getRemoteData();
                    String[] remoteData = StringUtils.split(data, ";");

                    // Calls without an id or caller are dropped without rejecting them on the
                    // engine side.
                    if (StringUtils.isNullOrEmpty(incoming.callId)
                            || StringUtils.isNullOrEmpty(incoming.caller)) {
                        Logger.info(
                                TAG,
                                "onIncomingCallReceived :: error callType %s or callId %s or caller %s empty , then ignore the call request",
                                incoming.callType, incoming.callId, incoming.caller);
                        break;
                    }
                    Logger.info(TAG, "onIncomingCallReceived :: callType %s , callId %s , caller %s", incoming.callType, incoming.callId, incoming.caller);

                    // Both busy checks reject with 170486, which rejectCall sends on as 175603
                    // because it passes through only 175486 and 486.
                    if (isBusy()) {
                        rejectCall(incoming.callId, 170486);
                        break;
                    }

                    if (isCallHeldBySystem()) {
                        Logger.error(TAG, "call busy ,[isHoldSystemCall %B ]", isCallHeldBySystem());
                        rejectCall(incoming.callId, 170486);
                        break;
                    }
                    // decode the "sud=" entry of the remote data in place
                    if (remoteData != null && remoteData.length > 0) {
                        int sudIndex = 0;
                        // The first entry starting with sud= is chosen, and its Base64 payload is
                        // replaced by the decoded text, keeping the prefix. The text is decoded
                        // with the platform default charset.
                        for (int i = 0; i < remoteData.length; i++) {
                            String remote = remoteData[i];
                            if (remote.startsWith("sud=")) {
                                sudIndex = i;
                                break;
                            }

                        }
                        String base64Data = splitLast(remoteData[sudIndex], "sud=");
                        if (!StringUtils.isNullOrEmpty(base64Data)) {
                            try {
                                byte[] decode = Base64Util.decode(base64Data);
                                if (!StringUtils.isEmpty(decode)) {
                                    remoteData[sudIndex] = "sud=" + new String(decode);
                                }

                            } catch (Exception e) {
                                Logger.printException(TAG, e, "get decodeexception on dealIncomingCalldata in sud");
                            }

                        }
                    }


                    // The entry is reset before it is filled, so fields of an earlier call do not
                    // carry over; called stays null for an incoming call.
                    ensureCallEntry();
                    currentCall.caller = incoming.caller;
                    currentCall.callType = incoming.callType;
                    currentCall.callId = incoming.callId;
                    currentCall.incoming = true;
                    // The app is notified and the incoming ring started before the id is recorded.
                    // If dispatch fails, the && skips addIncomingCallId. If addIncomingCallId is
                    // called and refuses the id, it has already released the new call.
                    boolean dispatchCallSuccess = dispatchIncomingCall(remoteData);

                    if (dispatchCallSuccess && addIncomingCallId(incoming.callId)) {
                        IVoIPNative.enableRingBackTone(incoming.callId);
                        runningType = RunningType.RUNNING_TYPE_VoIP;
                        Logger.debug(TAG, "handle incoming call success , runningType %s", runningType.getDescription());
                    } else {
                        // On either failure the controller goes idle and the id is removed;
                        // removeCallId clears a whole list when it finds the id there.
                        runningType = RunningType.RUNNING_TYPE_NONE;
                        Logger.debug(TAG, "handle incoming call error , runningType %s", runningType.getDescription());
                        removeCallId(incoming.callId);
                    }
                }
                break;
            case 3:
            case 4:
            case 5:
            case 10:
                // These engine events use the same numbers as dispatchCallEventTo commands, so
                // they go straight through with reason 200.
                dispatchCallEvent(runningType, event, 200);
                break;

            case 7:
                onCallReleased(callId);
                break;
            case 11:
            case 12:
                // 11 is a peer's request to switch media and 12 the answer; state 1 means video
                // and any other value means voice.
                boolean isRequest = event == 11;
                if (callback == null) {
                    Logger.error(TAG, "notify switch media type error callback null ");
                    break;
                }

                ECVoIPCallManager.CallType callType = (state == 1) ? ECVoIPCallManager.CallType.VIDEO
                        : ECVoIPCallManager.CallType.VOICE;

                if (isRequest) {
                    callback.onMediaTypeRequest(callId, callType.name());
                } else {
                    callback.onMediaTypeResponse(callId, callType.name());
                }
                Logger.debug(TAG, "notify switch media type request %b , callid %s , callType %s", isRequest,
                        callId, callType);
                break;
            case 15:
                // The character arrives as an int in state and is narrowed to a char.
                char c = (char) state;
                if (callback != null) {
                    callback.onMediaChar(callId, c);
                }
                break;
            case 14:
                // message carries the reason as text, with -1 passed as the fallback for text that
                // does not parse.
                int reasonCode = StringUtils.parseInt(message, -1);
                if (callback == null) {
                    Logger.error(TAG, "notify remote error , callback null");
                    break;
                }
                callback.onNotifyRemote(reasonCode, state);
                break;
            case 16:
                VideoRatio ratio = CallMessageParser.parseVideoRatio(message);

                if (callId == null || ratio == null) {
                    Logger.error(TAG, "Ratio change error callId %s , ratio %s ", callId, message);
                    break;
                }
                ratio.setCallId(callId);
                // Meeting ratios are offered to videoRatioListener first; if it is missing or
                // returns false, the ratio falls through to the normal call path.
                if (ratio.isMeeting()) {
                    boolean handle = false;
                    if (videoRatioListener != null && videoRatioListener.onMeetingVideoRatio(ratio)) {
                        handle = true;
                    } else {
                        Logger.error(TAG, "dispatch video ratio error , mDelegate %s", videoRatioListener);
                    }
                    if (handle) {
                        Logger.debug(TAG, "dispatch video ratio success ");
                        break;
                    }
                }

                // A ratio without an account is given the peer of currentCall: the caller for an
                // incoming call, the called party for an outgoing one.
                if (currentCall != null) {
                    if (StringUtils.isNullOrEmpty(ratio.getAccount())) {
                        ratio.setAccount(currentCall.incoming ? currentCall.caller : currentCall.called);
                    }
                }

                if (callback == null) {
                    Logger.error(TAG, "notify Ratio change error callback null ");
                    break;
                }
                callback.onVideoRatioChanged(ratio);
                Logger.debug(TAG, "notify Ratio change success callid %s ", ratio.getCallId());
                break;
            case 1:
                // Engine-reported failure of the call with this id; state holds the error code.
                handleMakeCallFailed(callId, state);
                break;
            default:
                break;
        }
    }

    public static CameraInfo[] getCameraInfo() {
        return IVoIPNative.getCameraInfo();
    }

    /**
     * Rotation reaches the engine as the enum ordinal, so the order of the Rotate constants is
     * part of the native contract.
     */
    public static void selectCamera(int cameruId, int capIndex, int maxFps, ECVoIPSetupManager.Rotate playViewRotate, boolean flipped) {
        Logger.info(TAG, "[selectCamera] cameraIndex: %d , capabilityIndex: %d , fps: %d , rotate: %s ,  force: %B", cameruId, capIndex, maxFps, playViewRotate, flipped);
        IVoIPNative.selectCamera(cameruId, capIndex, maxFps, playViewRotate.ordinal(), flipped);
    }

    public static void setUserInfo(VoIPCallUserInfo info) {
        // Stores the nickname and phone number in MeetingSecretKeyManager; a null info changes
        // nothing.
        if (info != null) {
            String nick = info.getNickName();
            String phone = info.getPhoneNumber();
            MeetingSecretKeyManager.setNickName(nick);
            MeetingSecretKeyManager.setPhoneNumber(phone);
            Logger.debug(TAG, "set user info nickname %s , phone %s ", nick, phone);
        }
    }

    /**
     * Returns the text after the last match, because TextUtils.split treats regex as a regular
     * expression. Example: sud=abc split on sud= gives an empty string and abc, so abc is
     * returned. An empty input yields an empty array, index 0 then throws, and null is returned.
     */
    private static String splitLast(String remote, String regex) {
        try {
            String[] split = TextUtils.split(remote, regex);
            int realIndex = split.length - 1 < 0 ? 0 : split.length - 1;
            return split[realIndex];
        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onPermissionDenied() {
        // Reports a permission failure as a make-call failure of the current call with code
        // 170010; handleMakeCallFailed dispatches it only if currentCall's id is non-null.
        Logger.error(TAG, "Permission die");
        if (currentCall == null) {
            Logger.error(TAG, "mCallEntry NULL");
            return;
        }
        handleMakeCallFailed(currentCall.callId, 170010);
    }

    private void stopRing() {
        if (ringPlayer != null) {
            ringPlayer.stop();
        }
    }

    /**
     * Binds the engine's remote video view to the peer of currentCall. Nothing is bound while a
     * meeting listener is set, while video sending is off, or when the peer is empty.
     */
    private void updateVideoView() {
        if (currentCall == null) {
            Logger.error(TAG, "video view is null or CallEntry null");
            return;
        }

        String videoViewUser = null;
        if (currentCall.incoming) {
            videoViewUser = currentCall.caller;
        } else {
            videoViewUser = currentCall.called;
        }

        boolean isVideoCall = videoEnabled;
        if (meetingListener != null) {
            isVideoCall = false;
        }
        if (!isVideoCall || StringUtils.isNullOrEmpty(videoViewUser)) {
            Logger.warn(TAG, " video view is null.");
            return;
        }
        setVideoView(currentCall.incoming, videoViewUser);
    }


    /**
     * Incoming peers are prefixed with IncomingCall: before reaching the engine; onCallReleased
     * passes null here to clear the view.
     */
    private static void setVideoView(boolean incoming, String remoteUser) {
        Logger.info(TAG, "[setVideoViewUser] userId: %s ", remoteUser);
        if (incoming) {
            remoteUser = "IncomingCall:" + remoteUser;
        }
        IVoIPNative.setVideoView(remoteUser);
    }

    /**
     * Shorthand for events about currentCall.
     */
    private boolean dispatchCallEvent(RunningType type, int command, int reason) {
        return dispatchCallEventTo(type, command, currentCall, reason);
    }

    /**
     * Returns true when the meeting listener consumed the event or when the effective type is
     * VoIP. For any other type nothing is notified and false is returned. A null type falls back
     * to runningType.
     */
    private boolean dispatchCallEventTo(RunningType type, int command, CallEntry callEntry,
                                        int reason) {

        // a meeting listener gets the first chance to consume the event
        if (meetingListener != null) {
            // Commands are renumbered for the meeting listener: 1 becomes 5, 3 and 4 stay the
            // same, 7 becomes 6 and 10 becomes 2; any other command is sent as -1.
            int event = -1;
            switch (command) {
                case 1:
                    event = 5;
                    break;
                case 3:
                    event = 3;
                    break;
                case 4:
                    event = 4;
                    break;
                case 7:
                    event = 6;
                    break;
                case 10:
                    event = 2;
                    break;
            }
            boolean dispatchCmd = meetingListener.onMeetingEvent(event, reason);
            if (dispatchCmd) {
                Logger.debug(TAG, "dispatch call event for meeting .");
                return true;
            }
        }

        if (type == null) {
            type = runningType;
        }
        boolean success = false;
        if (type == RunningType.RUNNING_TYPE_VoIP) {

            // DIRECT calls, and entries other than currentCall (a refused second call), skip ring
            // and tone handling but still get the listener callback.
            if (callEntry == currentCall && callEntry.callType != ECVoIPCallManager.CallType.DIRECT) {
                // Drives the ring player: tones for alerting and incoming calls, stop on answer or
                // release, and a disconnect tone on a busy failure.
                handleCallState(callEntry, command, reason);
            }

            if (callback != null) {
                CallEventListener listener = callback;
                CallEvents info = new CallEvents();
                // Without a callEntry, the event carries only the state and the reason.
                if (callEntry != null) {
                    info.setCaller(callEntry.caller);
                    info.setCallId(callEntry.callId);
                    info.setCalled(callEntry.called);
                    info.setCallType(callEntry.callType);
                    info.setCallDirect(callEntry.incoming ? ECVoIPCallManager.ECCallDirect.EC_INCOMING
                            : ECVoIPCallManager.ECCallDirect.EC_OUTGOING);
                }

                ECVoIPCallManager.ECCallState state = null;

                // Example: command 4 becomes ECCALL_ANSWERED. An unknown command is logged and
                // sent with a null state.
                switch (command) {
                    case 10:
                        state = ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING;
                        break;
                    case 2:
                    case 3:
                        state = ECVoIPCallManager.ECCallState.ECCALL_ALERTING;
                        break;
                    case 4:
                        state = ECVoIPCallManager.ECCallState.ECCALL_ANSWERED;
                        break;
                    case 1:
                        state = ECVoIPCallManager.ECCallState.ECCALL_FAILED;
                        break;
                    case 5:
                        state = ECVoIPCallManager.ECCallState.ECCALL_PAUSED;
                        break;
                    case 6:
                        state = ECVoIPCallManager.ECCallState.ECCALL_PAUSED_BY_REMOTE;
                        break;
                    case 7:
                        state = ECVoIPCallManager.ECCallState.ECCALL_RELEASED;
                        break;
                    default:
                        Logger.error(TAG, "handle callState error , event %d", command);
                        break;
                }

                info.setCallState(state);
                info.setReason(reason);

                listener.onCallEvents(info);
            }
            Logger.debug(TAG, "dispatch call event for voip . ， mCallback %s ", callback);
            // Counted as delivered even when no callback is set.
            success = true;
        } else {
            Logger.debug(TAG, "dispatch call event fail type %s .", type);
        }
        return success;
    }


    private PendingIntent callPendingIntent;
    /**
     * True while the phone's cellular call is off-hook; an incoming VoIP call is then rejected and
     * dialing fails with 170486. Ringing alone does not count, and after reset this is always
     * false.
     */
    private boolean isCallHeldBySystem() {
        return telephonyManager != null && (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK);
    }

    /**
     * callState is the reason code that came with the event. Event 2 arrives here from
     * dispatchIncomingCall; the others come through dispatchCallEventTo for the current non-direct
     * call.
     */
    private void handleCallState(CallEntry callEntry, int event, int callState) {

        if (event == 4
                || event == 7) {
            stopRing();

        } else if (event == 3) {

            if (ringPlayer != null) {
                ringPlayer.playRing(RingPlayer.RingType.OUTGOING, 100, 0);
            }

        } else if (event == 2) {
            if (ringPlayer != null) {
                ringPlayer.started = true;
                ringPlayer.playRing(RingPlayer.RingType.INCOMING, 100, 3);
            }
        } else if (event == 1) {
            stopRing();
            // Only the busy rejections 175486 and 175603 play the disconnect tone. The controller
            // stays busy as VoIP while the tone plays, and the ring player's callback is handed
            // this entry.
            if (callState == 175486 || callState == 175603) {
                runningType = RunningType.RUNNING_TYPE_VoIP;
                ringPlayer.setCallback(new RestartTimerTask(this, callEntry));
                // Re-applies the current speaker setting before the tone starts.
                VoipCallApi.setSpeakerOn(VoipCallApi.isSpeakerOn());
                // release the call at once when the disconnect tone cannot be played
                if (!ringPlayer.playRing(RingPlayer.RingType.DISCONNECT, 0, 0)
                        && callEntry != null) {
                    onCallReleased(callEntry.callId);
                }
            }
        }
    }


    /**
     * Posted for 1900 ms by releaseCall when a handler exists; onCallReleased and a successful
     * makeCallWithType remove it.
     */
    public Runnable releaseTimeoutTask = new ReleaseTimeoutTask(this);


    /**
     * Fails the given entry with command 1 under the current runningType.
     */
    private boolean notifyCallFailed(CallEntry callEntry, int error) {
        return dispatchCallEventTo(null, 1, callEntry, error);
    }

    /**
     * Tears down local call state when callId is one of the recorded ids. For unknown ids, only
     * the pending timeout is removed and MeetingSecretKeyManager.onCallEnd runs. The release event
     * is dispatched under the type that was active before NONE is set, because a NONE type would
     * not reach the callback.
     */
    final void onCallReleased(String callId) {
        synchronized (CallController.class) {

            if (CallRenderRegistry.getHandler() != null) {
                CallRenderRegistry.getHandler().removeCallbacks(releaseTimeoutTask);
            }

            MeetingSecretKeyManager.onCallEnd();

            Logger.debug(TAG, "onCallReleased :: call id %s", callId);

            boolean isUpwards = removeCallId(callId);
            Logger.debug(TAG, "onCallReleased :: call id %s , isUpwards %B", callId, isUpwards);
            if (isUpwards) {
                stopRing();
                // Lets a meeting listener supply the type that the release is reported under.
                syncRunningType();
                setVideoView(false, null);
                // Both calls only turn the speaker off, and only when an audio controller has been
                // set.
                releaseAudioFocus();
                requestAudioFocus();

                Logger.info(TAG, "onCallReleased :: Being release runningType %s ", runningType.getDescription());
                if (runningType != RunningType.RUNNING_TYPE_NONE) {
                    RunningType oldRunningType = runningType;
                    runningType = RunningType.RUNNING_TYPE_NONE;
                    dispatchCallEvent(oldRunningType, 7, 200);
                }
                // The entry object is kept and cleared, so later code sees a non-null currentCall
                // with no id.
                if (currentCall != null) {
                    currentCall.reset();
                }
                CallRenderRegistry.notifyCallReleased();

                if (CallRenderRegistry.getContactStore() != null) {
                    RemoteVoipManager.broadcastStart();
                }
            }
        }
    }

    /**
     * Returns true when callId is in either list, and clears that whole list, not only the match.
     * Example: with incoming [a], releasing a gives true and an empty list, while releasing b
     * leaves [a] and gives false. Any exception also returns true, so the teardown still runs.
     */
    private boolean removeCallId(String callId) {
        try {
            boolean isUpwards = false;
            synchronized (incomingCallIds) {
                if (incomingCallIds.size() > 0) {
                    Iterator<String> it = incomingCallIds.iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        if (next.equals(callId)) {
                            // Clearing inside the loop ends the iteration because hasNext then
                            // sees an empty list; the size logged next is therefore 0.
                            incomingCallIds.clear();
                            isUpwards = true;
                            Logger.info(TAG,
                                    "onCallReleased:: removed incoming call id success, it's call id: %s, size = %d",
                                    callId, incomingCallIds.size());
                        } else {
                            Logger.info(TAG,
                                    "onCallReleased:: removed incoming call id failed, it's no equals, call id: %s , first = %s",
                                    callId, next);
                        }
                    }
                }
            }
            synchronized (outgoingCallIds) {
                if (outgoingCallIds.size() > 0) {
                    Iterator<String> it = outgoingCallIds.iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        if (next.equals(callId)) {
                            outgoingCallIds.clear();
                            isUpwards = true;
                            Logger.info(TAG,
                                    "onCallReleased:: removed outgoing call id success, it's call id: %s, size = %d",
                                    callId, outgoingCallIds.size());
                        } else {
                            Logger.info(TAG,
                                    "onCallReleased:: removed outgoing call id failed, it's no equalscall id: %s , first = %s",
                                    callId, next);
                        }
                    }
                }
            }
            return isUpwards;
        } catch (Exception e) {
            Logger.printException(TAG, e, "get Exception ");
        }
        return true;
    }

    /**
     * Announces currentCall to the app through the registered pending intent, or by broadcast when
     * no intent is registered or on HUAWEI devices running Android 5.1.1. On success the incoming
     * ring starts. Returns false when the caller or id is missing, the context is gone, or the
     * intent was cancelled.
     */
    private boolean dispatchIncomingCall(String[] remote) {
        boolean success = false;
        if (currentCall != null && !StringUtils.isNullOrEmpty(currentCall.caller)
                && !StringUtils.isNullOrEmpty(currentCall.callId)) {
            callPendingIntent = CallRenderRegistry.getNotifyIntent();

            Intent intent = new Intent();
            intent.putExtra("com.ccp.phone.call_type", currentCall.callType);
            intent.putExtra("com.ccp.phone.callId", currentCall.callId);
            intent.putExtra("com.ccp.phone.caller", currentCall.caller);
            if (remote != null) {
                // The remote data array, with any sud= payload already decoded, is passed on as an
                // extra.
                intent.putExtra("com.ccp.phone.remote", remote);
                Logger.info(TAG, " get remote caller params: %s", StringUtils.join(remote, ","));
            }

            // HUAWEI devices on 5.1.1 get a broadcast instead of the pending intent
            boolean needToPostForNotification = false;
            if (callPendingIntent == null) {
                needToPostForNotification = true;
            } else {
                needToPostForNotification = Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
                        && Build.VERSION.RELEASE
                        .equalsIgnoreCase("5.1.1");
            }
            if (callPendingIntent == null || needToPostForNotification) {
                Logger.error(TAG, "Call PendingIntent null , then send broadcast.");
                if (appContext == null) {
                    Logger.error(TAG, "context null , then ignore.");
                } else {
                    Intent notify = new Intent(DeviceUtil.SDK_NOTIFY_ACTION);
                    notify.putExtras(intent);
                    notify.putExtra("sdk_notify_option_type", 1);
                    // The broadcast carries the same extras plus option type 1 and reaches only
                    // receivers holding incomingCallPermission.
                    appContext.sendBroadcast(notify, incomingCallPermission);
                    success = true;
                }

            } else {
                try {
                    callPendingIntent.send(appContext, 0, intent);
                    success = true;
                } catch (PendingIntent.CanceledException e) {
                    Logger.printException(TAG, e, "got an PendingIntent.CanceledException");
                }
            }


            if (success) {
                handleCallState(currentCall, 2, 200);
            }
            return success;
        } else {
            if (currentCall != null) {
                Logger.debug(TAG, "dispatch incoming call error caller %s , callId %s ",
                        currentCall.caller, currentCall.callId);
            } else {
                Logger.debug(TAG, "dispatch incoming call error caller null , callId null ");
            }
        }
        return success;
    }

    private void handleMakeCallFailed(String callId, int errorCode) {

        // runningType becomes NONE even when the id does not match the current call, so a failure
        // for another id still leaves the controller idle.
        syncRunningType();

        RunningType oldRunningType = runningType;
        runningType = RunningType.RUNNING_TYPE_NONE;


        if (currentCall != null
                && callId != null && callId.equals(currentCall.callId)) {
            Logger.debug(TAG, "dispatchMakeCallFailed callId %s ,reason %d ", callId, errorCode);
            dispatchCallEvent(oldRunningType, 1, errorCode);
        } else {
            Logger.error(TAG, "Could not handle call fail event , current call id %s fail id %s ",
                    currentCall == null ? "" : currentCall.callId, callId);
        }
    }


    /**
     * Refuses empty ids and ids added while idle, so makeCallWithType must set runningType before
     * calling this.
     */
    private boolean addOutgoingCallId(String callId) {
        boolean success = false;
        if (StringUtils.isNullOrEmpty(callId) || runningType == null || runningType == RunningType.RUNNING_TYPE_NONE) {
            Logger.error(TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, outgoingCallIds);
            return success;
        }
        synchronized (outgoingCallIds) {
            if (!TextUtils.isEmpty(callId)) {
                success = outgoingCallIds.add(callId);
                Logger.debug(TAG, "setOutgoingVoIPCallId :: add callId in outgoingCallIDArray %s , %s", callId, outgoingCallIds);
                return success;
            }
        }
        Logger.error(TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, outgoingCallIds);
        return false;
    }

    /**
     * Keeps at most one incoming id: when one is already recorded, the new call is released and
     * false is returned.
     */
    private boolean addIncomingCallId(String callId) {
        boolean success = false;
        if (StringUtils.isNullOrEmpty(callId)) {
            Logger.error(TAG, "setIncomingVoIPCallId :: error put incomingCallIDArray %s , %s", callId, incomingCallIds);
            return success;
        }
        synchronized (incomingCallIds) {
            // another incoming call is already active: release the new one
            if (incomingCallIds.size() > 0) {
                releaseCall(callId);
            } else {
                success = incomingCallIds.add(callId);
                Logger.debug(TAG, "setIncomingVoIPCallId :: add callId in incomingCallIDArray %s , %s", success, incomingCallIds);

            }
        }
        return success;
    }


    private void releaseAudioFocus() {
        if (audioController != null) {
            VoipCallApi.setSpeakerOn(false);
        }
    }

    private void requestAudioFocus() {
        if (audioController != null) {
            VoipCallApi.setSpeakerOn(false);
        }
    }

    /**
     * Copies the meeting listener's type into runningType; without a listener the value is left
     * alone.
     */
    private void syncRunningType() {
        if (meetingListener != null) {
            runningType = meetingListener.getMeetingRunningType();
        }
    }

    /**
     * Guarantees a non-null, reset entry.
     */
    private void ensureCallEntry() {
        if (currentCall == null) {
            currentCall = new CallEntry();
        }
        currentCall.reset();
    }

    /**
     * Dials as a VoIP call and returns the engine's call id, or the locally hashed id when a busy
     * check fails first.
     */
    public final String makeCall(ECVoIPCallManager.CallType type, String callee) {
        Logger.debug(TAG, "makeCall:: callType %s , called %s ", type.name(), callee);
        return makeCallWithType(type, callee, RunningType.RUNNING_TYPE_VoIP);
    }

    /**
     * Failures are reported through the listener with command 1, not by exceptions. The code is
     * 170486 when busy or when a cellular call is active, and 170015 when the engine returns no
     * id. It is 170020 when the attempt falls within 2000 ms of the entry's lastCallTime.
     */
    protected final String makeCallWithType(ECVoIPCallManager.CallType type, String callee, RunningType currentRunningType) {
        final CallEntry entry = new CallEntry();
        entry.callType = type;
        entry.called = callee;
        entry.caller = AudioController.getUserId();
        entry.incoming = false;
        // Provisional id hashed from the current timestamp, used for failure events before the
        // engine assigns one.
        String callId = HashUtil.hash(String.valueOf(StringUtils.getTimeStamp()).getBytes());
        entry.callId = callId;
        // The busy case reports under the active runningType, the cellular case under the
        // requested one.
        if (isBusy()) {
            Logger.debug(TAG, "call busy ,runningType %s , callId %s", runningType.getDescription(), getCallId());
            dispatchCallEventTo(runningType, 1, entry, 170486);
            return callId;
        } else if (isCallHeldBySystem()) {
            Logger.error(TAG, "call busy [ isHoldSystemCall %b ]", isCallHeldBySystem());
            dispatchCallEventTo(currentRunningType, 1, entry, 170486);
            return callId;
        }

        // The previous entry is reset and then replaced, so the new entry becomes currentCall even
        // if the attempt later fails.
        ensureCallEntry();
        currentCall = entry;
        if (Math.abs(System.currentTimeMillis() - currentCall.lastCallTime) > 2000) {
            currentCall.lastCallTime = System.currentTimeMillis();
            if (type == ECVoIPCallManager.CallType.VIDEO) {
                updateVideoView();
            }

            MeetingSecretKeyManager.onCallStart();
            // runningType is set before the native call so that addOutgoingCallId accepts the id
            // afterwards.
            runningType = currentRunningType;
            releaseAudioFocus();
            requestAudioFocus();

            currentCall.callId = callId = makeCallByRunningType(currentCall, type, callee);
            Logger.info(TAG, "makeCallByRunningType callId %s , runningType %s", callId, runningType.getDescription());
            // An empty id from the engine means the call was not placed: the controller goes idle
            // and reports 170015.
            if (StringUtils.isNullOrEmpty(callId)) {
                runningType = RunningType.RUNNING_TYPE_NONE;
                dispatchCallEventTo(currentRunningType, 1, currentCall, 170015);
            } else {
                // Cancels a release timeout still pending from a previous call so it does not run
                // during this one.
                if (CallRenderRegistry.getHandler() != null) {
                    CallRenderRegistry.getHandler().removeCallbacks(releaseTimeoutTask);
                }
                addOutgoingCallId(callId);

                Logger.debug(TAG, "makeCallByRunningType success , callId : %s , runningType %s", callId, runningType.getDescription());
            }
            return callId;
        }
        notifyCallFailed(currentCall, 170020);
        return callId;
    }

    /**
     * The call type reaches the engine as its ordinal, so the order of the CallType constants
     * matters; the returned id is also written into the entry.
     */
    private String makeCallByRunningType(CallEntry entry, ECVoIPCallManager.CallType callType, String callee) {
        int callTypeFlag = callType.ordinal();
        String calledForLog = StringUtils.nullToEmpty(callee);
        Logger.debug(TAG, "nativeMakeCall callType %d , called %s", callTypeFlag, calledForLog);
        String v = IVoIPNative.makeCall(callTypeFlag, callee);
        entry.callId = v;
        return v;
    }

    /**
     * Drops listeners, context, telephony manager and call state. Afterwards dispatchIncomingCall
     * cannot broadcast, isCallHeldBySystem is false and no callback events are delivered.
     * runningType and the ring player are not touched.
     */
    public final void reset() {
        MeetingSecretKeyManager.release();
        if (incomingCallIds != null) {
            incomingCallIds.clear();
        }
        if (outgoingCallIds != null) {
            outgoingCallIds.clear();
        }
        videoRatioListener = null;
        telephonyManager = null;
        currentCall = null;
        callback = null;
        callPendingIntent = null;
        meetingListener = null;
        audioController = null;
        appContext = null;
    }

    public final void setAudioController(VoipCallApi audioController) {
        this.audioController = audioController;
    }

    public final void setVideoRatioListener(VideoRatioListener videoRatioListener) {
        this.videoRatioListener = videoRatioListener;
    }

    public final void setMeetingListener(MeetingCallListener meetingListener) {
        this.meetingListener = meetingListener;
    }

    /**
     * An empty id only reports a release of currentCall with reason -1. Otherwise the engine
     * release is requested, and local cleanup happens in onCallReleased, reached through native
     * event 7. releaseTimeoutTask is posted for 1900 ms, and without a handler onCallReleased runs
     * at once.
     */
    public final void releaseCall(String callId) {
        if (StringUtils.isNullOrEmpty(callId)) {
            Logger.error(TAG, "releaseCall error callId %s ", callId);
            if (currentCall != null) {
                dispatchCallEventTo(null, 7, currentCall, -1);
            }
            return;
        }
        if (currentCall != null
                && currentCall.callId != null
                && callId.equals(currentCall.callId)) {
            stopRing();
        }

        int ret = IVoIPNative.releaseCall(callId, 0);
        Logger.debug(TAG, "releaseCall ret %d , callId %s ", ret, callId);
        if (CallRenderRegistry.getHandler() != null) {
            CallRenderRegistry.getHandler().postDelayed(releaseTimeoutTask, 1900);
        } else {
            onCallReleased(callId);
        }
    }

    /**
     * Sends the rejection to the engine; apart from stopping the ring, no local state changes
     * here. An empty id only reports a release of currentCall with reason -1.
     */
    public final void rejectCall(String callId, int reasonCode) {
        if (StringUtils.isNullOrEmpty(callId)) {
            Logger.error(TAG, "rejectCall error callid %s ", callId);
            if (currentCall != null) {
                dispatchCallEventTo(runningType, 7, currentCall, -1);
            }
            return;
        }
        if (currentCall != null
                && currentCall.callId != null
                && callId.equals(currentCall.callId)) {
            stopRing();
        }

        // only the busy reasons are passed through, everything else becomes 175603
        reasonCode = (175486 == reasonCode || 486 == reasonCode) ? reasonCode : 175603;
        // Example: 170486 from the busy checks is sent as 175603, while 486 stays 486.
        int ret = IVoIPNative.rejectCall(callId, reasonCode);
        Logger.debug(TAG, "rejectCall ret %d , callId %s , reason %d ", ret, callId, reasonCode);
    }

    /**
     * Changing the flags rebinds the remote video view at once.
     */
    public final void setVideoFlags(boolean sendVideo, boolean receiveVideo) {
        videoEnabled = sendVideo;
        remoteVideoEnabled = receiveVideo;
        updateVideoView();
    }


    public final void acceptCall(String callId) {
        if (StringUtils.isNullOrEmpty(callId) || currentCall == null) {
            Logger.error(TAG, "acceptCall error callId %s ", callId);
            return;
        }
        stopRing();

        // The media type is taken from currentCall, whatever callId is given.
        int callTypeFlag = currentCall.callType.ordinal();

        int ret = IVoIPNative.acceptCall(callId, callTypeFlag);

        Logger.debug(TAG, "acceptCall ret %d , callId %s , callType %d", ret, callId, callTypeFlag);
    }

    public final boolean isRemoteVideoEnabled() {
        return remoteVideoEnabled;
    }

    public final String getCallId() {
        return currentCall != null ? currentCall.callId : null;
    }

    /**
     * A null runningType counts as idle.
     */
    protected final boolean isBusy() {
        return runningType == null ? false : runningType != RunningType.RUNNING_TYPE_NONE;
    }

    protected final String getRunningTypeName() {
        return runningType == null ? "" : runningType.getDescription();
    }

    /**
     * Asks the engine for the live type of the current call. A result of -1 falls back to the
     * stored type, and any other value is used as a CallType ordinal. An out-of-range value
     * throws, is logged, and leaves null, which is also returned when there is no current call.
     */
    public final ECVoIPCallManager.CallType getCallType() {
        ECVoIPCallManager.CallType callType = null;
        try {
            if (currentCall != null) {
                int v = IVoIPNative.getCallType(StringUtils.nullToEmpty(currentCall.callId));
                callType = v == -1 ? (currentCall != null ? currentCall.callType : callType) :
                        ECVoIPCallManager.CallType.values()[v];
            }
        } catch (Exception e) {
            Logger.printException(TAG, e, "get Exception on getCallType");
        }
        return callType;
    }


}
