/*
 * Bridges the public VoIP call and setup interfaces to two remote service bindings. Call control
 * (making, accepting, rejecting, releasing and media switching) goes to voipService, while audio,
 * codec, ring, camera and statistics requests go to videoService. Each remote call catches
 * RemoteException, logs it and, where a value is due, returns a default such as null, false, 0 or
 * -1. A single instance comes from getInstance, which registers a callback relay with voipService;
 * release unregisters it and clears the instance. Video paths run only once a VideoController is
 * set: view setters store the local, remote and texture views, and applyVideoView pushes them to
 * the controller and the service. Capture views and renders sit in two maps keyed by name, such as
 * the called party in makeCall, and refreshCaptureRender binds them together.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.VideoController;
import com.yuntongxun.ecsdk.core.manager.CallbackRegistry;
import com.yuntongxun.ecsdk.core.callback.VoIPServiceCallback;
import com.yuntongxun.ecsdk.core.callback.VoIPSetupService;
import com.yuntongxun.ecsdk.core.callback.VoipService;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.video.CaptureRender;
import com.yuntongxun.ecsdk.core.video.VideoEventListener;
import com.yuntongxun.ecsdk.voip.video.CallSetupAware;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.HashMap;

public class CallManagerImpl implements ECVoIPCallManager, ECVoIPSetupManager , CaptureRender.CaptureRenderListener{
    static final String TAG = Logger.getTag(CallManagerImpl.class);

    /**
     * Process-wide singleton; set by getInstance and reset to null by release so the next
     * getInstance builds a fresh manager.
     */
    private static CallManagerImpl instance = null;
    private VoipService voipService;
    private VoIPSetupService videoService;
    /**
     * Receives onCallEvents when makeCall fails; release drops it.
     */
    ECVoIPCallManager.OnVoIPListener listener;
    SurfaceView localView;
    SurfaceView remoteView;
    /**
     * Renders keyed by name; refreshCaptureRender binds each to the SurfaceView stored under the
     * same key in captureViews.
     */
    HashMap<String, CaptureRender> captureRenders = new HashMap<String, CaptureRender>();
    HashMap<String, SurfaceView> captureViews = new HashMap<String, SurfaceView>();
    /**
     * In this class it is only ever written false, by its initializer and by stopCapturing.
     */
    boolean capturing = false;
    /**
     * A null controller turns every isVideoSupported check false, so view, camera, bit-rate and
     * capture calls become no-ops.
     */
    VideoController videoController;

    /**
     * Registered with voipService in the constructor and unregistered in release; the same object
     * must be passed to both calls.
     */
    protected final VoIPServiceCallback callback = new VoipUiCallbackRelay(this);


    /**
     * Passed to CaptureRender.bind in refreshCaptureRender.
     */
    public final VideoEventListener videoListener = new SurfaceHolderCallback(this);



    /**
     * A null voipService throws IllegalArgumentException out of the constructor, since the catch
     * only handles RemoteException. A RemoteException from registerCallback is only printed;
     * videoService is already set, so settings and media calls still reach it.
     */
    private CallManagerImpl(VoipService voipService ,VoIPSetupService videoService) {
        try {
            this.voipService = voipService;
            if (this.voipService == null) {
                throw new IllegalArgumentException("IVoIPService null");
            }
            this.videoService = videoService ;

            this.voipService.registerCallback(this.callback);


        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized so concurrent first calls create one manager. Once an instance exists the
     * arguments are ignored until release clears it; for example, a second call with different
     * services still returns the first manager.
     */
    public static synchronized CallManagerImpl getInstance(VoipService voipService ,VoIPSetupService videoService) {
        if (instance == null) {
            instance = new CallManagerImpl(voipService ,videoService);
        }
        return instance;
    }

    /**
     * Returns false for a null or empty name, an empty map, or a name not present (the last also
     * logs an error); true only when an entry was removed.
     */
    static boolean removeCaptureView(CallManagerImpl manager, String name) {
        if (StringUtils.isNullOrEmpty(name) || manager.captureViews == null || manager.captureViews.isEmpty()) {
            return false;
        }
        if (manager.captureViews.remove(name) == null) {
            Logger.e(TAG, "del capture view error , view null by %s", name);
            return false;
        }
        Logger.d(TAG, "del capture view by %s", name);
        return true;
    }

    /**
     * Same checks and return values as removeCaptureView, but the removed render is also released
     * before returning true.
     */
    static boolean removeCaptureRender(CallManagerImpl manager, String name) {
        if (StringUtils.isNullOrEmpty(name) || manager.captureRenders == null || manager.captureRenders.isEmpty()) {
            return false;
        }
        CaptureRender captureRender = manager.captureRenders.remove(name);
        if (captureRender == null) {
            Logger.e(TAG, "del capture render error , render null by %s", name);
            return false;
        }
        captureRender.release();
        Logger.d(TAG, "del capture render by %s", name);
        return true;
    }

    // Clears the local view and yields null, so callers can use it as an expression
    static SurfaceView clearLocalView(CallManagerImpl manager) {
        manager.localView = null;
        return null;
    }

    // Clears the remote view and yields null, so callers can use it as an expression
    static SurfaceView clearRemoteView(CallManagerImpl manager) {
        manager.remoteView = null;
        return null;
    }

    private TextureView textureView;
    @Override
    public void setVideoView(SurfaceView localView, SurfaceView remoteView) {
        if(!isVideoSupported()) {
            return;
        }

        this.localView = localView;
        this.remoteView = remoteView;
        applyVideoView();
    }

    @Override
    public void setVideoView(SurfaceView videoView) {
        if(!isVideoSupported()) {
            return;
        }

        // A single view becomes the remote view and clears the local one, so applyVideoView
        // reports no local view to the service.
        setVideoView(null, videoView);
    }
    /**
     * The controller step runs only with video support, but the service call below runs either
     * way. A remote view that is CallSetupAware takes precedence; the texture view gets this
     * manager as its setup service only when the remote view is not.
     */
    private void applyVideoView() {
        if(isVideoSupported()) {
            videoController.setVideoView(remoteView, textureView);
            if(remoteView instanceof CallSetupAware) {
                ((CallSetupAware) remoteView).setCallSetupService(this);
            }
            else if(textureView instanceof CallSetupAware) {
                ((CallSetupAware) textureView).setCallSetupService(this);
            }
        }
        try {
            // The first argument tells the service whether a local view exists; the second is the
            // render handle derived from that view.
            videoService.setVideoView(localView != null , ECOpenGlView.getRenderHandle(localView));
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on setVideoView");
        }
    }


    /**
     * Empties the view map without touching the renders; an empty or null map is left as is.
     */
    final void clearCaptureViews(){
        if(captureViews == null || captureViews.isEmpty()){
            return;
        }
        captureViews.clear();
    }

    /**
     * Drops all renders from the map; unlike removeCaptureRender, it does not call release on
     * them.
     */
    final void clearCaptureRenders() {
        if(captureRenders == null || captureRenders.isEmpty()){
            return;
        }

        captureRenders.clear();
        final int size = captureRenders.size();
        Logger.d(TAG, "delAllCaptureRender size %d " , size) ;
    }


    // A released call leaves no surface to capture into
    final void stopCapturing() {
        capturing = false;
    }

    // A released call goes back to the earpiece
    final void disableLoudSpeaker() {
        enableLoudSpeaker(false);
    }

    /**
     * Returns 0 only when the map is null, otherwise the number of renders after rebinding. A
     * known name rebinds its render to the view currently stored under that name; an unknown name
     * changes nothing.
     */
    public final int refreshCaptureRender(String name)
    {
        if(captureRenders == null)
        {
            return 0;
        }
        if(captureRenders.containsKey(name))
        {
            CaptureRender captureRender = captureRenders.get(name) ;
            SurfaceView capView =  captureViews.get(name) ;
            captureRender.bind(capView, videoListener);
            // Puts back the same render under the same key, so the map size does not change.
            captureRenders.put(name, captureRender) ;
        }
        return captureRenders.size() ;
    }



    /**
     * Logged and ignored without video support. A null rotate falls back to ROTATE_AUTO, so
     * selectCamera(640, 480, 15, null, true) sends the ROTATE_AUTO name to the service.
     */
    public final void doSelectCamera(int width, int height, int frameRate, Rotate rotate, boolean frontCamera , boolean isPreview)
    {
        if (!isVideoSupported()) {

            Logger.e(TAG, "selectCamera fail, not support video");
            return;
        }

        if (rotate == null) {
            rotate = Rotate.ROTATE_AUTO;
        }
        try {

            // Capture parameters go to the remote view only for a non-preview selection and only
            // when it is an ECCaptureView.
            if(!isPreview)
            {
                if((remoteView instanceof ECCaptureView)){
                    ((ECCaptureView) remoteView).setCaptureParams(width, height, frameRate, rotate);
                }

            }

            if (videoController != null) {
                // The controller prepares the camera before the service is asked to select it.
                videoController.prepareCamera();
            }
            videoService.selectCamera(width, height, frameRate, rotate.name(), frontCamera);
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on selectCamera");
        }
    }

    public final void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    @Override
    public final void changeDestRect(final String name, Rect rect) {
        try {
            // Goes through voipService, not videoService, unlike the other video settings.
            voipService.setVideoRect(name, rect);
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on changeDestRect");

        }
    }

    /**
     * True exactly when setVideoController has stored a non-null controller; each check is logged.
     */
    public final boolean isVideoSupported() {
        boolean support = videoController != null;
        Logger.d(TAG, " isSupport video %b " , support)  ;
        return support;
    }


    /**
     * The view is cast to SurfaceView, so any other View type throws ClassCastException. An
     * earlier entry under the same id is replaced and the result is always true.
     */
    public final boolean setCaptureView(String person_id, View view) {

        if (captureViews.containsKey(person_id))
        {
            captureViews.remove(person_id);
        }

        captureViews.put(person_id, (SurfaceView) view);
        return true;

    }


    @Override
    public void acceptCall(final String callId) {
        try {
            // Accepting is forwarded as resumeCall on voipService with the same call id.
            this.voipService.resumeCall(callId);
        } catch (final RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on acceptCall");

        }
    }


    /**
     * Replaces the local and texture views but keeps the stored remote view, then reapplies all
     * three.
     */
    @Override
    public void setNewVideoView(SurfaceView videoView, TextureView textureView) {
        if (!isVideoSupported()) {
            return;
        }

        this.localView = videoView;
        this.textureView = textureView;
        applyVideoView();
    }

    public final void rejectCallByIntent(PendingIntent rejectCallIntent) {
        try
        {
            // Hands the intent to voipService.setPendingIntent; nothing is rejected locally.
            this.voipService.setPendingIntent(rejectCallIntent);
        } catch (final RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on rejectCall");

        }
    }

    /**
     * Order matters: the maps are cleared first, then the callback is unregistered with the same
     * relay object that was registered. If unregistering throws, voipService keeps its reference
     * and only the stack trace is printed.
     */
    public final void release() {

        clearCaptureRenders();
        clearCaptureViews();

        if (voipService != null) {
            try {
                voipService.unregisterCallback(callback);
                voipService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        listener = null;
        videoService = null;
        localView = null;
        // Clearing the singleton lets the next getInstance build a new manager with fresh
        // services.
        instance = null;
    }



    @Override
    public int enableLoudSpeaker(boolean enable) {
        try {

            // Returns the service result, or -1 when the remote call fails.
            return videoService.enableLoudSpeaker(enable);
        } catch (final RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on enableLoudSpeaker");

            return -1;
        }
    }

    @Override
    public boolean getAudioConfig(AudioType audioType) {
        // Result is false when the type is null or the remote call fails; both cases reach the
        // error log, a successful call returns before it.
        boolean enabled = false;
        if (audioType != null) {
            try {
                return this.videoService.getAudioConfig(audioType.name());
            } catch (final RemoteException e) {
                Logger.logException(TAG, e, "get RemoteException on getAudioConfig");

            }
        }
        Logger.e(TAG, "get audio config mode fail type %s ", audioType);
        return enabled;
    }

    @Override
    public AudioMode getAudioConfigMode(AudioType audioType) {
        AudioMode audioMode = null;
        if (audioType != null) {
            try {
                // The mode crosses the service boundary as the enum name. Null or empty maps to
                // null, while a name matching no AudioMode constant makes valueOf throw
                // IllegalArgumentException, which this catch does not handle.
                final String string = this.videoService.getAudioConfigMode(audioType.name());
                if(StringUtils.isNullOrEmpty(string)) {
                    return audioMode;
                }
                return AudioMode.valueOf(string);
            } catch (final RemoteException e) {
                Logger.logException(TAG, e, "get RemoteException on getAudioConfigMode");

            }
        }
        Logger.e(TAG, "get audio config mode fail type %s ", audioType);

        return audioMode;
    }

    @Override
    public CallStatisticsInfo getCallStatistics(String callId,
                                                boolean isVideo) {
        // An empty or null call id skips the service and returns null after logging, as does a
        // failed remote call.
        if (!StringUtils.isNullOrEmpty(callId)) {
            try {
                return videoService.getCallStatistics(callId, isVideo);
            } catch (final RemoteException e) {
                Logger.logException(TAG, e, "get RemoteException on getCallStatistics");

            }
        }
        Logger.e(TAG, "get call statistics fail callid %s isVideo %b", callId, isVideo);
        return null;
    }

    @Override
    public ECVoIPCallManager.CallType getCallType(String callId) {
        try {

            // Same string-to-enum conversion as getAudioConfigMode; the call id is passed on
            // without checking.
            final String string = this.videoService.getCallType(callId);
            if(StringUtils.isNullOrEmpty(string)) {
                return null;
            }
            return ECVoIPCallManager.CallType.valueOf(string);
        } catch (final RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on getCallType");

        }
        return null;
    }

    @Override
    public CameraInfo[] getCameraInfos() {

        if (isVideoSupported()) {
            try {
                return videoService.getCameraInfos();
            } catch (final RemoteException e) {
                Logger.logException(TAG, e, "get RemoteException on getCameraInfos");

            }
        }
        // Callers get an empty array rather than null when video is unsupported or the remote call
        // fails.
        return new CameraInfo[0];
    }

    @Override
    public boolean getCodecEnabled(Codec codec) {
        boolean enabled = false;
        if (codec != null) {
            try {
                return videoService.getCodecEnabled(codec.name());
            } catch (final RemoteException e) {
                Logger.logException(TAG, e, "get RemoteException on getCodecEnabled");

            }
        }
        Logger.e(TAG, "get codec enable fail codec %s ", codec);
        return enabled;
    }

    @Override
    public String getCurrentCall() {
        try {
            return this.videoService.getCurrentCall();
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on getCurrentCall");

        }
        return null;
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        // Defaults to false when the service cannot be reached, and so does getMuteStatus.
        boolean status = false;
        try {
            status = this.videoService.getLoudSpeakerStatus();
        } catch (final RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on getLoudSpeakerStatus");

        }
        return status;
    }

    @Override
    public boolean getMuteStatus() {
        boolean muteStatus = false;
        try {
            muteStatus = this.videoService.getMuteStatus();
        } catch (final RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on getMuteStatus");

        }
        return muteStatus;
    }

    @Override
    public NetworkStatistic getNetworkStatistic(String callId) {
        if (!StringUtils.isNullOrEmpty(callId)) {
            try {
                // Null is returned for an empty call id or a failed remote call, each after
                // logging.
                return videoService.getNetworkStatistic(callId);
            } catch (final RemoteException e) {
                Logger.logException(TAG, e, "get RemoteException on getNetworkStatistic");

            }
        }
        Logger.e(TAG, "get network statistics fail callid %s ", callId);
        return null;
    }

    @Override
    public int getStreamType() {
        try {
            return videoService.getStreamType();
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on getStreamType");

        }
        // Zero is the fallback stream type when the remote call fails.
        return 0;
    }

    @Override
    public boolean isDisconnectSoundEnabled() {
        return false;
    }

    @Override
    public boolean isIncomingSoundEnabled() {
        return false;
    }

    @Override
    public boolean isOutgoingSoundEnabled() {
        return false;
    }

    @Override
    public String makeCall(ECVoIPCallManager.CallType callType, String called) {
        // The call is built up front with code 170002 so a null type or empty called party falls
        // through to the listener with it.
        VoIPCall call = VoIPCall.createCall(callType, called, "", 170002);
        if (callType != null && !StringUtils.isNullOrEmpty(called)) {
            // A video call without a VideoController swaps in code 171005. For example,
            // makeCall(VIDEO, "1001") with no controller logs, sends that call to the listener and
            // returns null.
            if (callType == ECVoIPCallManager.CallType.VIDEO && !isVideoSupported()) {
                call = VoIPCall.createCall(callType, called, "", 171005);
                Logger.e(TAG, "make call fail , not support %s", callType);
            } else {
                try {
                    // Bind the local view as the capture view of the called party
                    if(localView != null) {
                        // The local view is stored as the capture view keyed by the called party,
                        // so a later refreshCaptureRender for that name can bind to it.
                        setCaptureView(called, localView);
                    }

                    // On success the service result is returned and the listener is not notified;
                    // a RemoteException falls through with the 170002 call.
                    return voipService.queryCallState(callType.name(), called);
                } catch (final RemoteException e) {
                    Logger.logException(TAG, e, "get RemoteException");

                }
            }
        }
        Logger.e(TAG, "make call fail called %s callType %s ", called, callType);
        if (this.listener != null ) {
            this.listener.onCallEvents(call);
        }
        return null;
    }

    @Override
    public void makeCallBack(CallBackEntity callBackEntity, final OnMakeCallBackListener listener) {
        // A null entity reports code 170002 with null caller and called; the listener itself may
        // be null.
        if(callBackEntity == null) {
            Logger.e(TAG, "make call back fail [callBackEntity null ]");
            if (listener != null) {
                listener.onMakeCallback(StringUtils.createError(170002), null, null);
            }
            return ;
        }
        if(StringUtils.isNullOrEmpty(callBackEntity.called)) {
            Logger.e(TAG, "make call back fail [called %s ]", callBackEntity.called);
            if (listener != null) {
                listener.onMakeCallback(StringUtils.createError(170002), callBackEntity.caller, callBackEntity.called);
            }
            return ;
        }

        int reason;
        try {
            // The public entity is converted before crossing the service boundary, and the service
            // reply is parsed into a CallResult.
            InnerCallBackEntity innerCallBackEntity = InnerCallBackEntity.from(callBackEntity);
            final CallResult parseResult = CallResult.parse(voipService.queryEntity(innerCallBackEntity));
            if(parseResult.isSuccess()) {
                // On success the listener is stored in CallbackRegistry under the parse result and
                // not called here.
                CallbackRegistry.CallbackEntry entry = new CallbackRegistry.CallbackEntry(callBackEntity, listener);
                CallbackRegistry.putCallback(parseResult, entry);
                return ;
            }

            // A failed parse reports its own code; a RemoteException below reports 170013 instead,
            // and either goes to the listener with the caller and called party.
            reason = parseResult.getCode();

        } catch (RemoteException e) {

            Logger.logException(TAG, e, "get RemoteException on makeCallBack");
            reason = 170013;

        }

        if(listener != null) {
            listener.onMakeCallback(StringUtils.createError(reason), callBackEntity.caller, callBackEntity.called);
        }
    }

    @Override
    public void rejectCall(final String callId, final int reason) {
        try {

            // Forwards the call id and reason to voipService.setVolume.
            this.voipService.setVolume(callId, reason);
        } catch (final RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on rejectCall");

        }
    }

    @Override
    public void releaseCall(final String callId) {
        try {
            // Releasing a call is forwarded to voipService.stopCall.
            this.voipService.stopCall(callId);
        } catch (final RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on releaseCall");

        }
    }

    @Override
    public void requestSwitchCallMediaType(String callId,
                                           ECVoIPCallManager.CallType callType) {
        try {
            // The requested type crosses the service boundary as its enum name.
            voipService.setCallParams(callId, callType.name());
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on requestSwitchCallMediaType");

        }

    }

    @Override
    public void responseSwitchCallMediaType(String callId,
                                            SwitchMediaTypeAction action) {

        try {
            // The action crosses the service boundary as its enum name, through setAccountParams.
            voipService.setAccountParams(callId, action.name());
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on responseSwitchCallMediaType");

        }

    }

    @Override
    public void selectCamera(int width, int height, int frameRate,
                             Rotate rotate, boolean frontCamera) {
        // Public camera selection is never a preview, so a remote ECCaptureView also receives the
        // capture parameters.
        doSelectCamera(width, height, frameRate, rotate, frontCamera, false);
    }

    @Override
    public void sendDTMF(String callId, char code) {
        try {
            // The DTMF character is passed unchanged with the call id.
            voipService.sendDtmf(callId, code);
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on sendDTMF");

        }
    }

    @Override
    public int setAudioConfigEnabled(AudioType audioType, boolean enabled,
                                     AudioMode audioMode) {

        // Both the type and the mode are required; either being null, or a failed remote call,
        // yields -1 after logging.
        if (audioType != null && audioMode != null) {
            try {
                return this.videoService.setAudioConfigEnabled(audioType.name(), enabled, audioMode.name());
            } catch (final RemoteException e) {
                Logger.logException(TAG, e, "get RemoteException on setAudioConfigEnabled");

            }
        }
        Logger.e(TAG, "set audio config enable fail type %s enabled %b mode %s", audioType, enabled, audioMode);
        return -1;
    }

    @Override
    public void setBusyRingTone(boolean isCustom, String path) {

        try {
            // Each ring setter passes its own label to setRing; this one uses "Disconnect" with
            // the custom flag and path.
            videoService.setRing(isCustom, "Disconnect", path);
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on setBusyRingTone");

        }

    }

    @Override
    public void setCodecEnabled(Codec codec, boolean enabled) {
        if (codec != null) {
            try {
                // Returning here keeps the error log below for a null codec or a failed remote
                // call only.
                this.videoService.setCodecEnabled(codec.name(), enabled);
                return ;
            } catch (final RemoteException e) {
                Logger.logException(TAG, e, "get RemoteException on getCodecEnabled");

            }
        }
        Logger.e(TAG, "set codec enable fail codec %s enabled %b", codec, enabled);
    }

    @Override
    public void setDisconnectSoundEnabled(boolean enabled) {

    }
    @Override
    public void setInComingRingUrl(boolean isCustom, String path) {

        try {
            // Sets the incoming ring with the "InComing" label.
            videoService.setRing(isCustom, "InComing", path);
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on setInComingRingUrl");

        }

    }

    @Override
    public void setIncomingCallRingSilent() {
        try {
            // Silence is requested as a non-custom "Ring_silent" ring with an empty path.
            videoService.setRing(false, "Ring_silent", "");
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on setIncomingCallRingSilent");
        }
    }

    @Override
    public void setIncomingSoundEnabled(boolean enabled) {

    }

    @Override
    public int setMute(boolean muted) {
        try {
            // Returns the service result, or -1 when the remote call fails.
            return this.videoService.setMute(muted);
        } catch (final RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on setMute");

            return -1;
        }
    }
    @Override
    public void setNeedCapture(boolean is) {
        // Capture is toggled on the controller, not on the service, and only when one is set.
        if(isVideoSupported()) {
            videoController.setNeedCapture(is);
        }
    }

    @Override
    public void setOnVoIPCallListener(ECVoIPCallManager.OnVoIPListener onVoIPCallListener) {
        this.listener = onVoIPCallListener;
    }

    @Override
    public void setOutGoingRingUrl(boolean isCustom, String path) {

        try {
            // Sets the outgoing ring with the "OutGoing" label.
            videoService.setRing(isCustom, "OutGoing", path);
        } catch (RemoteException e) {
            Logger.logException(TAG, e, "get RemoteException on setOutGoingRingUrl");

        }

    }

    @Override
    public void setOutgoingSoundEnabled(boolean enabled) {

    }

    @Override
    public int setSrtpEnabled(boolean enabled, SrtpMode srtp, int cryptType,
                              String encryptionKey) {
        // A null mode skips the service; that case and a failed remote call both return -1.
        if(srtp != null) {
            try {
                return videoService.setSrtpEnabled(enabled, srtp.name(), cryptType, encryptionKey);
            } catch (RemoteException e) {
                Logger.logException(TAG, e, "get RemoteException on setSrtpEnabled");

            }
        }

        // The key itself is never written to the log
        Logger.e(TAG, "set srtp enable fail srtp %b srtpMode %s cryptType %d key %s", enabled, srtp, cryptType,
                (encryptionKey == null ? null : "***"));
        return -1;
    }

    @Override
    public void setVideoBitRates(int videoBitRate) {
        // Without video support the bit rate is dropped without a log.
        if(isVideoSupported()) {
            try {
                videoService.setVideoBitRates(videoBitRate);
            } catch (RemoteException e) {
                Logger.logException(TAG, e, "get RemoteException on setVideoBitRates");
            }
        }

    }

    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo callUserInfo) {
        // A null info is logged and dropped; otherwise it is passed to videoService.
        if (callUserInfo == null) {
            Logger.e(TAG, "set call user info fail user info null");
            return;
        } else {
            try {
                this.videoService.setVoIPCallUserInfo(callUserInfo);
            } catch (final RemoteException e) {
                Logger.logException(TAG, e, "get RemoteException on setVoIPCallUserInfo");

            }
        }
    }
}
