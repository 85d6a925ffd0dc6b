/*
 * Forwards each meeting request to a remote service interface (IAccountService) and routes the
 * answer back to the caller's listener. The listener-based operations share one pattern. They
 * validate the arguments, call the service, wrap the reply in a CallResult and offer it with a
 * CallbackEntry to CallbackRegistry.putCallback. If the registry accepts it, the listener is left
 * to the registry; otherwise the listener gets an error built from the result's code, or 170013
 * when the remote call throws. View binding goes through the CallManagerImpl taken from SdkCore.
 * The constructor registers meetingCallback with the service and release unregisters it, after
 * which the instance has no service to call.
 */
package com.yuntongxun.ecsdk.core.intercom;

import android.os.RemoteException;
import android.view.View;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.ServiceListener;
import com.yuntongxun.ecsdk.core.SdkCore;
import com.yuntongxun.ecsdk.core.call.CallManagerImpl;
import com.yuntongxun.ecsdk.core.callback.IAccountService;
import com.yuntongxun.ecsdk.core.callback.MeetingCallback;
import com.yuntongxun.ecsdk.core.callback.MeetingEventListener;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.manager.CallbackRegistry;
import com.yuntongxun.ecsdk.core.network2.StringUtils;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

/**
 * Every operation except release dereferences meetingService without a null check, so none of them
 * may be called after release has cleared that field.
 */
public class MeetingManagerImpl implements ECMeetingManager{
    static final String TAG = Logger.getTag(MeetingManagerImpl.class);

    /**
     * Created once in the constructor and passed to the same service for both registerCallback and
     * unregisterCallback, so the same instance is used for registering and unregistering.
     */
    protected final MeetingCallback meetingCallback ;
    /**
     * Not final because release sets it to null, but only when both remote calls in release
     * succeed; a RemoteException there leaves it set.
     */
    protected IAccountService meetingService;
    /**
     * Relay handed to the service by setOnMeetingListener; it is built with a reference to this
     * manager, while the application's own listener is kept separately in onMeetingListener.
     */
    protected final MeetingEventListener meetingServiceListener;

    /**
     * Used by isMultiVideoUnsupported and bindVideoView; bindVideoView guards against null, but
     * isMultiVideoUnsupported calls it directly.
     */
    private CallManagerImpl callController;
    /**
     * Set by setOnMeetingListener and cleared by release; it is not read anywhere in the methods
     * here.
     */
    protected OnMeetingListener onMeetingListener;

    /**
     * Replaced on every requestMemberVideoInVideoMeeting call that passes validation, including a
     * null listener; it is package-visible and cleared in release.
     */
    OnMemberVideoFrameChangedListener memberVideoFrameListener;
    /**
     * Overwritten by each cancelRequestMemberVideoInVideoMeeting call that passes validation, kept
     * apart from the listener set by a request, and cleared in release.
     */
    OnMemberVideoFrameChangedListener pendingMemberVideoListener;

    /**
     * Both callback objects are created before any check, so they exist even when the constructor
     * then throws for a null account service.
     */
    public MeetingManagerImpl(SdkCore sdkCore, IAccountService accountService) {
        this.meetingCallback = new MeetingCallbackImpl(this);
        this.meetingServiceListener = new MeetingListenerImpl(this);

        // The cast requires SdkCore.getCallManager to return a CallManagerImpl; any other
        // implementation fails here with a ClassCastException before the account service is
        // checked.
        callController = (CallManagerImpl) sdkCore.getCallManager();

        this.meetingService = accountService;
        // A null service is rejected outright because every later method calls it without
        // checking.
        if(this.meetingService == null) {
            throw new IllegalArgumentException("IMeetingService null");
        }

        // A RemoteException here is only logged, so construction still succeeds without a
        // registered callback and replies tied to meetingCallback may never arrive.
        try {
            this.meetingService.registerCallback(meetingCallback);
        } catch (RemoteException e) {
            Logger.error(TAG, e, "get RemoteException setCallback ");
        }
    }

    /**
     * Final so subclasses cannot skip the unregistration. Calling it twice is harmless because the
     * service is only touched while still non-null.
     */
    public final void release() {
        if(meetingService != null) {
            try {
                meetingService.unregisterCallback(meetingCallback);
                // Clears the relay set by setOnMeetingListener on the service side before the
                // local reference is dropped.
                meetingService.setMeetingListener(null);
                // Reached only when both remote calls succeed; on a RemoteException the stack
                // trace is printed and the field keeps the old service.
                meetingService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The local listeners are cleared unconditionally, even when the remote unregistration
        // above failed.
        memberVideoFrameListener = null;
        pendingMemberVideoListener = null;
        onMeetingListener = null;
    }

    @Override
    public void createMultiMeetingByType(ECCreateMeetingParams paramsEx, ECMeetingType meetingType,
            OnCreateOrJoinMeetingListener listener) {
        // A null params object is reported as 170002 through the listener; meetingType is not
        // null-checked here, so a null type fails later at meetingType.name().
        if(paramsEx == null) {
            Logger.error(TAG, "create meeting error, params null");
            if(isListenerPresent(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildError(170002), null);
            }
            return ;
        }
        // 不支持多方音视频
        if(isMultiVideoUnsupported(meetingType)) {
            Logger.error(TAG, "create meeting error, not support video");
            if(isListenerPresent(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildError(171005), null);
            }
            return ;
        }

        // Converts the public parameters into the service-side MeetingParams; the tone mode is
        // defaulted to ONLY_BACKGROUND only when the caller left it null.
        MeetingParams params = MeetingParams.from(paramsEx);
        if(params.getToneMode() == null) {
            params.setToneMode(ECCreateMeetingParams.ToneMode.ONLY_BACKGROUND);
        }

        int status;
        try {
            // The type travels to the service as its enum constant name, so the service-side
            // strings must match the ECMeetingType names exactly.
            CallResult result = CallResult.from(meetingService.createMeeting(params, meetingType.name()));
            // The entry pairs the meeting type with the listener. When the registry accepts the
            // result, the method returns at once and the listener is invoked later from the
            // registry, not from this method.
            if(CallbackRegistry.putCallback(result, new CallbackRegistry.CallbackEntry(meetingType, listener))) {
                Logger.debug(TAG, "create multi success serialNumber %d ", result.getSerialNumber());
                return ;
            }
            // A result the registry rejects carries its own error code, which is what the listener
            // receives below instead of a success.
            status = result.getErrorCode();
        } catch (RemoteException e) {
            // A failed remote call is reported with 170013, the same code every method here uses
            // for a RemoteException.
            status = 170013;
            Logger.error(TAG, e, "get RemoteException on createMultiMeetingByType");
        }
        // Both rejection and remote failure arrive here. The listener is notified synchronously on
        // the caller's thread with a null meeting.
        if(isListenerPresent(listener)) {
            listener.onCreateOrJoinMeeting(StringUtils.buildError(status), null);
        }
    }

    @Override
    public void queryMeetingMembersByType(String meetingNo, ECMeetingType meetingType,
            OnQueryMeetingMembersListener<? extends ECMeetingMember> listener) {
        // Both a null or empty meeting number and a null type are rejected with 170002 before the
        // service is contacted.
        if (StringUtils.isEmpty(meetingNo) || meetingType == null) {
            Logger.error(TAG, "query meeting members error, meetingNo %s , meetingType %s", meetingNo, meetingType);
            if(isListenerPresent(listener)) {
                listener.onQueryMeetingMembers(StringUtils.buildError(170002), null);
            }
            return ;
        }
        int status;
        try {
            // The entry stores the meeting number and type along with the listener, so the
            // registry has both when the member list arrives.
            CallResult callResult = CallResult.from(meetingService.queryMeeting(meetingNo, meetingType.name()));
            if(CallbackRegistry.putCallback(callResult, new CallbackRegistry.CallbackEntry(meetingNo, meetingType, listener))) {
                Logger.debug(TAG, "query meeting members success serialNumber %d ", callResult.getSerialNumber());
                return ;
            }

            // 错误号
            status = callResult.getErrorCode();
        } catch (RemoteException e) {
            status = 170013;
            Logger.error(TAG, e, "get RemoteException on queryMeetingMembersByType");
        }

        if(isListenerPresent(listener)) {
            listener.onQueryMeetingMembers(StringUtils.buildError(status), null);
        }
    }

    @Override
    public void listAllMultiMeetingsByType(String tempPassword, ECMeetingType meetingType,
            OnListAllMeetingsListener<? extends ECMeeting> listener) {
        // Only the type is required; tempPassword is passed on as given, even when null or empty.
        if(meetingType == null) {
            Logger.error(TAG, "query meetings error,meetingType null");
            if(isListenerPresent(listener)) {
                listener.onListAllMeetings(StringUtils.buildError(170002), null);
            }
            return ;
        }
        int status;

        try {
            // The password and type name are sent through meetingService.exitMeeting, and the
            // entry keeps only the type and listener, not the password.
            CallResult callResult = CallResult.from(meetingService.exitMeeting(tempPassword, meetingType.name()));
            if(CallbackRegistry.putCallback(callResult, new CallbackRegistry.CallbackEntry(meetingType, listener))) {
                Logger.debug(TAG, "query multi meetings success serialNumber %d ", callResult.getSerialNumber());
                return ;
            }
            // 错误号
            status = callResult.getErrorCode();
        } catch (RemoteException e) {
            status = 170013;
            Logger.error(TAG, e, "get RemoteException on listAllMultiMeetingsByType");
        }

        if(isListenerPresent(listener)) {
            listener.onListAllMeetings(StringUtils.buildError(status), null);
        }
    }

    @Override
    public boolean exitMeeting(ECMeetingType meetingType) {
        // Returns false for a null type without contacting the service.
        if(meetingType == null) {
            Logger.error(TAG, "exit meeting error,meetingType null");
            return false;
        }

        boolean isExitSuccess = false ;
        try {
            // The returned flag is exactly what meetingService.hasMeeting answers for the type
            // name; a RemoteException leaves it false.
            isExitSuccess = meetingService.hasMeeting(meetingType.name());
        } catch (RemoteException e) {
            Logger.error(TAG, e, "get RemoteException on exitMeeting");
        }
        return isExitSuccess;
    }


    @Override
    public void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingNo,
            OnDeleteMeetingListener listener) {
        // Argument errors and failures report through onMeetingDismiss with the caller's meeting
        // number, even when that number is the null or empty value that caused the rejection.
        if(meetingType == null || StringUtils.isEmpty(meetingNo)) {
            Logger.error(TAG, "query meetings error ,meetingNo %s , meetingType %s", meetingNo, meetingType);
            if(isListenerPresent(listener)) {
                listener.onMeetingDismiss(StringUtils.buildError(170002), meetingNo);
            }
            return ;
        }

        int status;
        try {
            // The service takes the type name first and the meeting number second, the reverse of
            // the other calls here.
            CallResult result = CallResult.from(meetingService.deleteMeeting(meetingType.name(), meetingNo));
            if(CallbackRegistry.putCallback(result, new CallbackRegistry.CallbackEntry(meetingNo, meetingType, listener))) {
                Logger.debug(TAG, "del multi meeting success serialNumber %d ", result.getSerialNumber());
                return ;
            }
            // 错误号
            status = result.getErrorCode();
        } catch (RemoteException e) {
            status = 170013;
            Logger.error(TAG, e, "get RemoteException on deleteMultiMeetingByType");
        }

        if(isListenerPresent(listener)) {
            listener.onMeetingDismiss(StringUtils.buildError(status), meetingNo);
        }
    }

    @Override
    public void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String meetingNo, String removeMember,
            boolean isForceRemove, OnRemoveMemberFromMeetingListener listener) {
        // All three of the type, the meeting number and the member account are required; the
        // rejection callback hands back the member account.
        if(meetingType == null || StringUtils.isEmpty(meetingNo) || StringUtils.isEmpty(removeMember)) {
            Logger.error(TAG, "query meetings error ,meetingNo %s , meetingType %s , removeMember %s ", meetingNo, meetingType, removeMember);
            if(isListenerPresent(listener)) {
                listener.onRemoveMemberFromMeeting(StringUtils.buildError(170002), removeMember);
            }
            return ;
        }

        int status;
        try {
            // isForceRemove is forwarded unchanged with the type name, meeting number and member
            // through meetingService.setMemberState.
            CallResult result = CallResult.from(meetingService.setMemberState(meetingType.name(), meetingNo, removeMember, isForceRemove));
            // This entry holds the meeting number and member account with the listener, but no
            // meeting type.
            if(CallbackRegistry.putCallback(result, new CallbackRegistry.CallbackEntry(meetingNo, removeMember, listener))) {
                Logger.debug(TAG, "del multi meeting member success serialNumber %d ", result.getSerialNumber());
                return ;
            }
            // 错误号
            status = result.getErrorCode();
        } catch (RemoteException e) {
            status = 170013;
            Logger.error(TAG, e, "get RemoteException on removeMemberFromMultiMeetingByType");
        }

        if(isListenerPresent(listener)) {
            listener.onRemoveMemberFromMeeting(StringUtils.buildError(status), meetingNo);
        }
    }

    @Override
    public void joinMeetingByType(String meetingNo, String password, ECMeetingType meetingType,
            OnCreateOrJoinMeetingListener listener) {
        // Mirrors createMultiMeetingByType: 170002 for a missing number or type, then 171005 for
        // multi-video without video support, both before the service is contacted.
        if (StringUtils.isEmpty(meetingNo) || meetingType == null) {
            Logger.error(TAG, "join meeting error, meetingNo %s , meetingType %s", meetingNo, meetingType);
            if(isListenerPresent(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildError(170002), null);
            }
            return ;
        }
        // 不支持多方音视频
        if (isMultiVideoUnsupported(meetingType)) {
            Logger.error(TAG, "join meeting error, not support video");
            if(isListenerPresent(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildError(171005), null);
            }
            return;
        }

        int status;
        try {
            // The meeting number, password and type name are sent through
            // meetingService.removeMember; the password may be null and is not checked.
            CallResult callResult = CallResult.from(meetingService.removeMember(meetingNo, password, meetingType.name()));
            if(CallbackRegistry.putCallback(callResult, new CallbackRegistry.CallbackEntry(meetingNo, meetingType, listener))) {
                Logger.debug(TAG, "join multi success serialNumber %d ", callResult.getSerialNumber());
                return ;
            }
            // 错误号
            status = callResult.getErrorCode();
        } catch (RemoteException e) {
            status = 170013;
            Logger.error(TAG, e, "get RemoteException on joinMeetingByType");
        }

        if(isListenerPresent(listener)) {
            listener.onCreateOrJoinMeeting(StringUtils.buildError(status), null);
        }
    }

    @Override
    public void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean autoDelete, OnInviteMembersJoinToMeetingListener listener) {
        // A null members array is rejected, but an empty array passes through to the service.
        if(StringUtils.isEmpty(meetingNo) || members == null) {
            Logger.error(TAG, "invite meeting member error, meetingNo %s , members %s", meetingNo, members);
            if(isListenerPresent(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.buildError(170002), meetingNo);
            }
            return ;
        }
        int state;
        try {
            // autoDelete is forwarded as given, and the entry keys the callback only by meeting
            // number.
            CallResult result = CallResult.from(meetingService.createMeetingWithMembers(meetingNo, members, autoDelete));
            if(CallbackRegistry.putCallback(result, new CallbackRegistry.CallbackEntry(meetingNo, listener))) {
                Logger.debug(TAG, "invite members success serialNumber %d ", result.getSerialNumber());
                return ;
            }
            // 错误号
            state = result.getErrorCode();
        } catch (RemoteException e) {
            state = 170013;
            Logger.error(TAG, e, "get RemoteException on inviteMembersJoinToMeeting");
        }
        if(isListenerPresent(listener)) {
            listener.onInviteMembersJoinToMeeting(StringUtils.buildError(state), meetingNo);
        }
    }

    @Override
    public void inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean autoDelete,
            String conferenceTitle, String conferenceDescribe, String conferencePwd, final OnInviteMembersJoinToMeetingListener listener) {
        // Applies the same checks as the shorter overload; the title, description and password are
        // not validated and may be null.
        if(StringUtils.isEmpty(meetingNo) || members == null) {
            Logger.error(TAG, "invite meeting member error, meetingNo %s , members %s", meetingNo, members);
            if(isListenerPresent(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.buildError(170002), meetingNo);
            }
            return ;
        }
        int state;
        try {
            // The three extra strings go to the six-argument form of createMeetingWithMembers in
            // this order: title, description, password.
            CallResult result = CallResult.from(meetingService.createMeetingWithMembers(meetingNo, members, autoDelete, conferenceTitle, conferenceDescribe, conferencePwd));
            if(CallbackRegistry.putCallback(result, new CallbackRegistry.CallbackEntry(meetingNo, listener))) {
                Logger.debug(TAG, "invite members success serialNumber %d ", result.getSerialNumber());
                return ;
            }
            // 错误号
            state = result.getErrorCode();
        } catch (RemoteException e) {
            state = 170013;
            Logger.error(TAG, e, "get RemoteException on inviteMembersJoinToMeeting");
        }
        if(isListenerPresent(listener)) {
            listener.onInviteMembersJoinToMeeting(StringUtils.buildError(state), meetingNo);
        }
    }

    @Override
    public void createInterPhoneMeeting(final String[] members, OnCreateOrJoinMeetingListener listener) {
        // Only a null array is rejected; no meeting number is needed because the intercom meeting
        // is created from the members alone.
        if (members == null) {
            Logger.error(TAG, "create Inter phone error ,members null ");
            if(isListenerPresent(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.buildError(170002), null);
            }
            return;
        }

        int state;
        try{
            CallResult result = CallResult.from(meetingService.inviteMembers(members));
            // The type is fixed to MEETING_INTERCOM for the registry entry, because no type is
            // passed to the service call.
            if(CallbackRegistry.putCallback(result, new CallbackRegistry.CallbackEntry(ECMeetingType.MEETING_INTERCOM, listener))) {
                Logger.debug(TAG, "create inter phone success serialNumber %d ", result.getSerialNumber());
                return ;
            }
            // 错误号
            state = result.getErrorCode();
        } catch (RemoteException e) {
            state = 170013;
            Logger.error(TAG, e, "get RemoteException on createInterPhoneMeeting");
        }
        if(isListenerPresent(listener)) {
            listener.onCreateOrJoinMeeting(StringUtils.buildError(state), null);
        }
    }

    @Override
    public void controlMicInInterPhoneMeeting(String meetingNo, OnControlMicInInterPhoneListener listener) {
        // A null or empty meeting number is rejected with 170002 and a null meeting number in the
        // callback.
        if(StringUtils.isEmpty(meetingNo)) {
            Logger.error(TAG, "control Inter phone mic error ,meetingNo null ");
            if(isListenerPresent(listener)) {
                listener.onControlMicState(StringUtils.buildError(170002), null);
            }
            return ;
        }

        int state;
        try{
            // Taking the mic and releasing it use the same service call, setEmcee, with true here
            // and false in releaseMicInInterPhoneMeeting.
            CallResult result = CallResult.from(meetingService.setEmcee(true, meetingNo));
            if(CallbackRegistry.putCallback(result, new CallbackRegistry.CallbackEntry(meetingNo, listener))) {
                Logger.debug(TAG, "control inter phone mic success serialNumber %d ", result.getSerialNumber());
                return ;
            }
            // 错误号
            state = result.getErrorCode();
        } catch (RemoteException e) {
            state = 170013;
            Logger.error(TAG, e, "get RemoteException on controlMicInInterPhoneMeeting");
        }
        // Unlike the rejection path above, a failure here reports the caller's meeting number.
        if(isListenerPresent(listener)) {
            listener.onControlMicState(StringUtils.buildError(state), meetingNo);
        }
    }

    @Override
    public void releaseMicInInterPhoneMeeting(String meetingNo, OnReleaseMicInInterPhoneListener listener) {
        // Its listener takes only an error, so both failure paths pass no meeting number.
        if(StringUtils.isEmpty(meetingNo)) {
            Logger.error(TAG, "control Inter phone mic error ,meetingNo null ");
            if(isListenerPresent(listener)) {
                listener.onReleaseMicState(StringUtils.buildError(170002));
            }
            return;
        }

        int state;
        try{
            // Sends false to setEmcee, the counterpart of the true sent by
            // controlMicInInterPhoneMeeting; both register their entry keyed by meeting number.
            CallResult result = CallResult.from(meetingService.setEmcee(false, meetingNo));
            if(CallbackRegistry.putCallback(result, new CallbackRegistry.CallbackEntry(meetingNo, listener))) {
                Logger.debug(TAG, "release inter phone mic success serialNumber %d ", result.getSerialNumber());
                return ;
            }
            // 错误号
            state = result.getErrorCode();
        } catch (RemoteException e) {
            state = 170013;
            Logger.error(TAG, e, "get RemoteException on releaseMicInInterPhoneMeeting");
        }
        if(isListenerPresent(listener)) {
            listener.onReleaseMicState(StringUtils.buildError(state));
        }
    }

    @Override
    public void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] members, boolean autoDelete,
            OnInviteMembersJoinToMeetingListener listener) {
        // Delegates to the four-argument overload, so voice invitations follow the same checks,
        // service call and registry entry as ordinary invitations.
        inviteMembersJoinToMeeting(meetingNo, members, autoDelete, listener);
    }

    @Override
    public int resetVideoMeetingWindow(String account, View displayView) {
        // Returns -1 for an empty account or a null view, and 0 otherwise, even when bindVideoView
        // finds no call controller and binds nothing.
        if(StringUtils.isEmpty(account) || displayView == null) {
            Logger.error(TAG, "reset video meeting window error account %s , displayView %s ", account, displayView);
            return -1;
        }
        bindVideoView(account, displayView);
        return 0;
    }

    @Override
    public void publishSelfVideoFrameInVideoMeeting(String accountId, OnSelfVideoFrameChangedListener onSelfVideoFrameChangedListener) {
        obtainSelfVideoFrame(true, accountId, onSelfVideoFrameChangedListener);
    }

    @Override
    public void cancelPublishSelfVideoFrameInVideoMeeting(String cancelAccount, OnSelfVideoFrameChangedListener onSelfVideoFrameChangedListener) {
        obtainSelfVideoFrame(false, cancelAccount, onSelfVideoFrameChangedListener);
    }

    /**
     * Publish and cancel differ only in the flag sent to the service.
     */
    private void obtainSelfVideoFrame(boolean isPublish, final String accountId, OnSelfVideoFrameChangedListener onSelfVideoFrameChangedListener) {
        // The error path logs the account under the label meetingNo and reports 170002 through the
        // listener.
        if(StringUtils.isEmpty(accountId)) {
            Logger.error(TAG, "obtain self Video frame error , meetingNo %s ", new Object[]{accountId});
            if(isListenerPresent(onSelfVideoFrameChangedListener)) {
                onSelfVideoFrameChangedListener.onSelfVideoFrameChanged(true, StringUtils.buildError(170002));
            }
            return ;
        }
        int state;
        try {
            // isPublish goes to the service as the first argument of setVisible, and the registry
            // entry keys the reply by account.
            CallResult callResult = CallResult.from(meetingService.setVisible(isPublish, accountId));
            if(CallbackRegistry.putCallback(callResult, new CallbackRegistry.CallbackEntry(accountId, onSelfVideoFrameChangedListener))) {
                Logger.debug(TAG, "publish self video success serialNumber %d ", callResult.getSerialNumber());
                return ;
            }
            // 错误号
            state = callResult.getErrorCode();
        } catch (RemoteException e) {
            state = 170013;
            Logger.error(TAG, e, "get RemoteException on obtainSelfVideoFrameInVideoMeeting");
        }
        if(isListenerPresent(onSelfVideoFrameChangedListener)) {
            onSelfVideoFrameChangedListener.onSelfVideoFrameChanged(true, StringUtils.buildError(state));
        }
    }

    @Override
    public int requestMemberVideoInVideoMeeting(String meetingNo, String password, String memberAccount, View displayView,
            String groupIp, int groupPort, OnMemberVideoFrameChangedListener onMemberVideoFrameChangedListener) {
        // All five checks must pass. For example, a valid account, view, meeting number and IP
        // with groupPort 0 returns -1 without contacting the service.
        if(StringUtils.isEmpty(memberAccount) || displayView == null || StringUtils.isEmpty(meetingNo) || StringUtils.isEmpty(groupIp) || groupPort <= 0) {
            // the meeting password is masked so it never reaches the log
            Logger.error(TAG, "request member video error meetingNo %s ,meetingPwd %s ,account %s , displayView %s ,ip %s ,port %d",
                    meetingNo, password == null ? null : "***", memberAccount, displayView, groupIp, groupPort);
            return -1;
        }

        int state;
        try{
            // The view is bound and the listener stored before the remote call. If sendMeetingRequest
            // throws, they stay in place and 170013 is returned.
            bindVideoView(memberAccount, displayView);
            memberVideoFrameListener = onMemberVideoFrameChangedListener;
            // The service's int result is returned unchanged to the caller, so this method has
            // three kinds of result: -1 for bad arguments, 170013 for a remote failure, or the
            // service's own value.
            state = meetingService.sendMeetingRequest(meetingNo, password, memberAccount, groupIp, groupPort);
        } catch (RemoteException e) {
            Logger.error(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            state = 170013;
        }
        return state;
    }

    @Override
    public int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String cancelAccount, OnMemberVideoFrameChangedListener onMemberVideoFrameChangedListener) {
        // Only the meeting number and account are required; no view is needed because nothing is
        // bound when cancelling.
        if(StringUtils.isEmpty(cancelAccount) || StringUtils.isEmpty(meetingNo)) {
            // the meeting password is masked so it never reaches the log
            Logger.error(TAG, "cancel member video error meetingNo %s ,meetingPwd %s ,account %s ", meetingNo,
                    meetingPwd == null ? null : "***", cancelAccount);
            return -1;
        }

        int state;
        try{
            // The listener is stored even when null, replacing any earlier pending listener.
            pendingMemberVideoListener = onMemberVideoFrameChangedListener;
            // The meeting number, password and account are sent through
            // meetingService.updateMeeting, whose int is returned as is.
            state = meetingService.updateMeeting(meetingNo, meetingPwd, cancelAccount);
        } catch (RemoteException e) {
            Logger.error(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            state = 170013;
        }
        return state;
    }

    @Override
    public void setOnMeetingListener(OnMeetingListener onMeetingListener) {
        try {
            // The application listener is stored before the remote call, so it stays set even if
            // registering the relay throws.
            this.onMeetingListener = onMeetingListener ;
            // The internal relay is registered with the service even when a null application
            // listener is passed; only release clears it on the service.
            meetingService.setMeetingListener(meetingServiceListener);
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.error(TAG, e, "get RemoteException on set MeetingListener");
        }
    }

    // multi-party video needs video support from the call controller
    private boolean isMultiVideoUnsupported(ECMeetingType meetingType) {
        // Types other than MEETING_MULTI_VIDEO are never refused. For that one type, the answer
        // depends on callController.isVideoSupported.
        return meetingType == ECMeetingType.MEETING_MULTI_VIDEO && !callController.isVideoSupported();
    }

    /**
     * A null listener is logged and skipped, so every operation here can be given a null listener
     * without throwing.
     */
    private static boolean isListenerPresent(ServiceListener listener) {
        if (listener == null) {
            Logger.error(TAG, "notify ui error , listener null");
            return false;
        }
        return true;
    }

    /**
     * Callers ignore the boolean, so a missing controller surfaces only in the log.
     */
    private boolean bindVideoView(String localAccount, View displayView) {
        if(callController == null) {
            Logger.error(TAG, "CallController null");
            return false;
        }

        // The view is attached before the render refresh so that the refresh targets the view just
        // set for that account.
        callController.setCaptureView(localAccount, displayView);
        callController.refreshCaptureRender(localAccount);
        return true;
    }

}
