/*
 * Runs a multi-party video call screen for both the calling and the called side, with the ECDevice
 * SDK handling calls and meetings and an MSTP client handling online checks. onCreate reads the
 * login, the intent extras and the remote entries, registers the activity as VoIP and meeting
 * listener, and binds the video views. It then either creates a meeting for the outgoing side or
 * shows the accept/reject panel for the incoming side. For outgoing calls, members are pinged over
 * MSTP, receipts arriving through handleMessage fill a shared set, and inviteMembersByReply uses
 * that set to split members into VoIP invites and phone invites. Call-state and meeting
 * notifications switch among three panels and refresh the member list, while hangUp and onDestroy
 * both release the call and the meeting through endCall.
 */
package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.MstpException;
import com.melmetec.mstplib.message.ChatType;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.TextMessageBody;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.CommonUserInfo;
import com.melmetec.tchat.message.friend.AddFriendMessage;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.ErrorCodes;
import com.melmetec.tchat.util.ToastUtil;
import com.melmetec.tchat.util.VideoSdkHelper;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECMeetingManager.ECCreateMeetingParams;
import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.ECVoIPCallManager.ECCallState;
import com.yuntongxun.ecsdk.ECVoIPCallManager.OnVoIPListener;
import com.yuntongxun.ecsdk.ECVoIPCallManager.VoIPCall;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRejectMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingSwitchMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingVideoFrameActionMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//视频会议呼叫页面，呼叫发起
public class VideoActivity extends BaseActivity implements OnClickListener, UIModelListener, OnVoIPListener,
        OnMeetingListener {
    /** 发起呼叫时要邀请的成员列表 ArrayList<CommonUserInfo> */
    public static final String MEMBERS_EXTRA = "members_to_invite";
    /**
     * Boolean extra that defaults to true when absent, so the screen behaves as an incoming call
     * unless the starter explicitly passes false.
     */
    public static final String INCOMING_EXTRA = "is_incoming";
    
    private static final String TAG = "VideoActivity";
    private boolean isHost;
    
    // UI
    private View incomingCallView, callingView, videoLayout;
    private ECCaptureView localVideoView;
    private SurfaceView remoteVideoView;
    
    /**
     * isIncoming decides the outgoing-only steps: creating the meeting, publishing video on own
     * join, and deleting the meeting on exit. finishing is a re-entry guard used only by finish.
     */
    private boolean isIncoming=true, finishing=false;
    
    /**
     * Taken from the "com.ccp.phone.callId" extra; it is used for accept, reject and release, and
     * endCall skips releasing it when it is empty.
     */
    private String callId;
    private String[] pendingIds;
    /**
     * meetingId is read from a "confid" remote entry in onCreate. Every meeting-manager call uses
     * it; queryMeetingMembers skips on null, and the camera toggle and endCall skip on empty.
     */
    String meetingId, selfVoipAccount; // 会议号
    /**
     * Chooses between cancelling and publishing in the camera-toggle click; package-visible so the
     * listener classes can reach it.
     */
    boolean videoPublished=false;
    /**
     * Filled only on the outgoing side, so it stays null for incoming calls; every name lookup in
     * the meeting callbacks checks for null first.
     */
    ArrayList<CommonUserInfo> membersToInvite; // 要邀请的成员列表
    private List<ECVideoMeetingMember> meetingMembers=new ArrayList<ECVideoMeetingMember>();
    /**
     * Written by handleMessage and read by inviteMembersByReply. The synchronized wrapper makes
     * each add and contains atomic, and as a set it collapses repeated receipts from the same id.
     * It is never cleared, so receipts count for the activity's whole lifetime.
     */
    private Set<String> ackedMstpIds=Collections.synchronizedSet(new HashSet<String>()); // 记录收到回执的成员MstpId

    /**
     * Starts at PROCEEDING, and onCallEvents drops events whose state equals the last one stored,
     * so a first PROCEEDING event is ignored.
     */
    private ECCallState callState=ECCallState.ECCALL_PROCEEDING;

    private boolean switchingCamera=false; // 切换摄像头开关
    
    /**
     * Cached client; sendOnlineCheck replaces it whenever the SDK supplies one.
     */
    private MstpClient mstpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call);
        // Registration happens before the login check, so receipts can arrive even when onCreate
        // returns early; onDestroy unregisters.
        setupMessageBus();

        isHost = UserSession.getInstance().isUserTypeAllowed();
        Intent intent=getIntent();

        LoginResponse loginBean=AppPreferences.getLoginResponse();

        // Without a stored login, onCreate stops here, before any click listener, SDK listener or
        // video view is set up.
        if (loginBean==null) {
            Logger.logMessage(TAG+" LoginResponse is null");
            return;
        }

        selfVoipAccount=loginBean.getData().getVoipAccount();
        callId=intent.getStringExtra("com.ccp.phone.callId");

        isIncoming=intent.getBooleanExtra(INCOMING_EXTRA, true);

        // Each remote entry is a key=value string, and the "confid" entry supplies the meeting id
        // as the text after its first '='. For example, "confid=8001" splits into
        // ["confid","8001"], giving meetingId "8001".
        String[] remoteEntries=(String[]) getIntent().getSerializableExtra("com.ccp.phone.remote");
        if (remoteEntries != null) {
            for (String str : remoteEntries) {
                Log.d("chengjing", String.valueOf(str));
                if (!str.startsWith("dpname") && str.startsWith("confid")) {
                    meetingId=str.split("=")[1];
                }

            }
        }
        localVideoView=(ECCaptureView) findViewById(R.id.video0);
        remoteVideoView=(SurfaceView) findViewById(R.id.video1);

        findViewById(R.id.btn_accept_call).setOnClickListener(this);
        findViewById(R.id.btn_reject_call).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_hangup).setOnClickListener(this);
        findViewById(R.id.btn_switch).setOnClickListener(this);
        findViewById(R.id.btn_silent).setOnClickListener(this);
        findViewById(R.id.btn_close_camera).setOnClickListener(this);
        localVideoView.setOnClickListener(this);

        if (ECDevice.getECMeetingManager() != null) {
            ECDevice.getECMeetingManager().setOnMeetingListener(VideoActivity.this);
        }

        // When the setup manager is missing, the SDK is initialized here, because the setup
        // manager is used a few lines below.
        if (ECDevice.getECVoIPSetupManager() == null) {
            Logger.logWithTag(TAG, "ECDevice.getECVoIPSetupManager() returns null");
            VideoSdkHelper.getInstance().initSdk();
        }
        ECDevice.getECVoIPCallManager().setOnVoIPCallListener(this);

        callingView=findViewById(R.id.calling_view);
        incomingCallView=findViewById(R.id.incoming_call_view);
        videoLayout=findViewById(R.id.Video_layout);

        {
            // Own account and nickname are registered and both video surfaces are bound before any
            // call is created or answered, so that the SDK has views to render into.
            VoIPCallUserInfo userinfo=new VoIPCallUserInfo(
                    selfVoipAccount, loginBean.getData().getNickName());
            ECDevice.getECVoIPSetupManager().setVoIPCallUserInfo(userinfo);
            ECDevice.getECVoIPSetupManager().setVideoView(remoteVideoView, localVideoView);

            // The outgoing side reads the invite list, creates the meeting and shows the video
            // layout at once; the incoming side shows only the accept/reject panel until call
            // events switch panels.
            if (!isIncoming) { // outgoing
                membersToInvite=(ArrayList<CommonUserInfo>) intent.getExtras()
                        .getSerializable(MEMBERS_EXTRA);
                
                Log.i("chen", membersToInvite.toString());
                createMeeting(membersToInvite);

                incomingCallView.setVisibility(View.GONE);
                callingView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
            } else {
                incomingCallView.setVisibility(View.VISIBLE);
                callingView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
            }

            initCallViews();
        }

    }
    
    /**
     * Parameters request a nine-tile composite, no join/leave tones, auto-join after creation,
     * auto-delete when empty and auto-close. The members are handed to CreateMeetingListener along
     * with the request rather than invited here.
     */
    private void createMeeting(List<CommonUserInfo> validUserInfos){
        Log.d("chengjing", "createMeeting");
        ECCreateMeetingParams.Builder builder=new ECCreateMeetingParams.Builder();
        builder.setMeetingName("1111")// 设置会议名称
                .setSquare(9)// 设置画面合成方式
                .setVoiceMod(ECCreateMeetingParams.ToneMode.NONE) // 设置上下线提示音
                .setIsAutoDelete(true) // 设置无人时自动释放
                .setIsAutoJoin(true) // 设置创建后立即加入
                .setKeywords("") // 设置自定义关键字
                .setMeetingPwd("")// 设置会议密码
                .setIsAutoClose(true);

        ECDevice.getECMeetingManager().createMultiMeetingByType(builder.create(),
            ECMeetingType.MEETING_MULTI_VIDEO,
            new CreateMeetingListener(this, validUserInfos));
        
    }

    /** 发送在线检测消息，5秒后按收到的回执邀请成员加入会议 */
    final void checkMembersOnline(List<CommonUserInfo> validUserInfos){
        // 发送MSTP消息 pingToUserList
        String[] mstpIds=new String[validUserInfos.size()];
        // Collects MstpIds in list order, one per member, so an empty list sends no message.
        for(int i=0; i<validUserInfos.size(); i++){
            mstpIds[i]=validUserInfos.get(i).getMstpId();
        }
        
        
        sendOnlineCheck(mstpIds);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. TimeoutTask receives the same member list and runs 5000 ms after the pings are
        // sent.
        new Handler().postDelayed(new TimeoutTask(this, validUserInfos),5*1000);
    }
    
    /** 给指定的用户发送在线检查消息 */
    public void sendOnlineCheck(String[] toMstpId){
        if(CommunicationSDK.getInstance().getMstpClient()!=null){
            // The client field is only refreshed when the SDK has one; otherwise the previous
            // value is used for sending, and nothing is sent while there is none.
            mstpClient=CommunicationSDK.getInstance().getMstpClient();
        }
        if (mstpClient == null) {
            return;
        }
        // The current user's MstpId becomes the sender of every ping.
        String mstpId=UserSession.getInstance().getUserInfo().getMstpId();
        
        if (toMstpId.length != 0) {
            for (int i=0; i<toMstpId.length; i++) {
                // One P2P message per recipient with needReply set, which is what makes the
                // recipient return the receipt handled in handleMessage. A send failure is printed
                // and the loop moves on to the next recipient.
                Message message = new Message();
                message.putExtAttr("extraInfo", "RS");
                message.setNeedReply(true);
                message.setChatType(ChatType.P2P);
                message.setPushType(0);
                message.setTo(toMstpId[i]);
                message.setFrom(mstpId);
                message.addMessageBody(new TextMessageBody("这条消息用于确认用户是否在线------"));
                Log.i("chen", message.toJson());
                try {
                    mstpClient.sendMessage(message);
                } catch (MstpException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 收到回执的用户通过VoIP号加入会议，其余用户电话呼叫 */
    final void inviteMembersByReply(List<CommonUserInfo> validUserInfos){
        
        // Only the members' own receipts size the two arrays below; receipts from anyone else
        // are not counted.
        int pingCount = 0;
        for (CommonUserInfo info : validUserInfos) {
            if (ackedMstpIds.contains(info.getMstpId())) {
                pingCount++;
            }
        }
        Log.i("chen", "收到的回执"+ackedMstpIds.toString());
        
        // Example: with members A, B and C, where receipts came from A and C, members gets the
        // VoIP numbers of A and C, and pendingNumbers gets B's phone number.
        String[] members=new String[pingCount];            
        String[] pendingNumbers=new String[validUserInfos.size() - pingCount];
        
        // 判断哪些用户需要电话呼叫
        
        for (int i=0, memberNum=0, pendingNumNum=0; i<validUserInfos.size(); i++) {
            if (ackedMstpIds.contains(validUserInfos.get(i).getMstpId())) {
                members[memberNum]=validUserInfos.get(i).getVoipNumber();
                memberNum++;
            } else {
                pendingNumbers[pendingNumNum]=validUserInfos.get(i).getuPhone();
                pendingNumNum++;
            }
        }

        
        // 邀请在线成员
        if (members.length != 0) {
            // The VoIP batch is sent with the flag false and the phone batch with it true, each
            // with its own listener; an empty batch makes no request.
            ECDevice.getECMeetingManager().inviteMembersJoinToMeeting(meetingId,
                    members, false, new InviteMembersListener(this));
        }

        // 电话邀请
        if (pendingNumbers.length != 0) {
            ECDevice.getECMeetingManager().inviteMembersJoinToMeeting(meetingId,
                    pendingNumbers, true, new InviteMembersFeedbackListener(this));
        }

    }

    /** 发布自己的视频 */
    private void publishSelfVideo(){
        // Called from the join callback when the caller sees their own account join the meeting.
        ECDevice.getECMeetingManager().publishSelfVideoFrameInVideoMeeting(meetingId,
                new SelfVideoFrameToastListener(this));

    }

    private void initCallViews(){    	
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_reject_call:
            // Rejects the incoming call with reason 0.
            ECDevice.getECVoIPCallManager().rejectCall(callId, 0);
            break;

        case R.id.btn_accept_call:
            ECDevice.getECVoIPCallManager().acceptCall(callId);
            break;

        // Cancel during ringing and hang-up during the call take the same path.
        case R.id.btn_cancel:
        case R.id.btn_hangup:
            hangUp();
            break;

        // Tapping the local preview behaves like the switch button.
        case R.id.video0:
        case R.id.btn_switch:
            if(!switchingCamera){ // 只允许单次切换
                switchingCamera=true;
                localVideoView.switchCamera();
            }
            switchingCamera=false;
            
            break;

        case R.id.btn_silent: // 静音
            Log.d("chengjing", "silent"+ECDevice.getECVoIPSetupManager().getMuteStatus());
            // Mute is toggled by reading the current status and setting the opposite.
            ECDevice.getECVoIPSetupManager().setMute(
                    (!ECDevice.getECVoIPSetupManager().getMuteStatus()));
            break;

        case R.id.btn_close_camera: // 发布或取消发布自己的视频
            ECMeetingManager meetingManager=ECDevice.getECMeetingManager();
            // The toggle does nothing until a meeting manager and a meeting id both exist.
            if (meetingManager == null || TextUtils.isEmpty(meetingId)) {
                return;
            }
            
            // A published video is withdrawn, otherwise it is published; nothing here changes the
            // flag, so callbacks must keep it current.
            if (videoPublished) {
                meetingManager.cancelPublishSelfVideoFrameInVideoMeeting(meetingId,
                        new SelfVideoFrameErrorListener(VideoActivity.this));

            } else {
                meetingManager.publishSelfVideoFrameInVideoMeeting(meetingId,
                        new SelfVideoFrameStateListener(VideoActivity.this));
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onSwitchCallMediaTypeRequest(String arg0, CallType arg1){
        Log.d("chengjing", "onSwitchCallMediaTypeRequest");
    }

    @Override
    public void onSwitchCallMediaTypeResponse(String arg0, CallType arg1){
        Log.d("chengjing", "onSwitchCallMediaTypeResponse");
    }

    @Override
    public void onVideoRatioChanged(VideoRatio arg0){
        Log.d("chengjing", "onVideoRatioChanged");
    }

    @Override
    public void onCallEvents(VoIPCall voipCall){
        // Null events and repeats of the stored state are dropped. callState is updated only at
        // the end, after a handled event.
        if (voipCall == null || callState == voipCall.callState) {
            Log.e("chengjing", "handle call event error , voipCall null");
            return;
        }
        Log.d("chengjing", voipCall.callState.toString()+":"+voipCall.reason);
        switch (voipCall.callState) {
        //呼入提示
        case ECCALL_PROCEEDING:
            incomingCallView.setVisibility(View.VISIBLE);
            callingView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            break;

            //建立呼叫
        case ECCALL_ALERTING:

            incomingCallView.setVisibility(View.GONE);
            callingView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            break;

            //通话回应
        case ECCALL_ANSWERED:
            // Switching twice ends on the camera that was active before.
            localVideoView.switchCamera();
            localVideoView.switchCamera();

            incomingCallView.setVisibility(View.GONE);
            callingView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            
            break;

            //呼叫释放
        case ECCALL_RELEASED:
            // The hang-up path already finishes the activity, and the finish override keeps the
            // nested call from re-entering.
            hangUp();
            finish();
            break;

            //呼叫失败
        case ECCALL_FAILED:
            Toast.makeText(VideoActivity.this, ErrorCodes.getErrorMessage(voipCall.reason),
                    Toast.LENGTH_SHORT).show();
            hangUp();

            // After a failure, the error toast is shown and the call is released, but closing the
            // screen waits 4000 ms on the main looper through FinishTask.
            new Handler(getMainLooper()).postDelayed(new FinishTask(VideoActivity.this), 4000);
            break;

        default:
            break;
        }

        callState=voipCall.callState;
    }

    @Override
    public void onDtmfReceived(String arg0, char arg1){

    }

    @SuppressLint("HandlerLeak") @Override
    public boolean dispatchKeyEvent(KeyEvent e){
        // Back is handled on key release by showing a confirm dialog instead of leaving directly.
        // Returning true keeps the default back handling from finishing the screen.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_UP) {
            PopupDialogManager.getInstance().showDialogIfActive(this, "确认退出并结束视频通话？", "是",
                    "否", new Handler(){
                        public void handleMessage(android.os.Message msg) {
                            switch (msg.what) {

                            case 0:
                                hangUp();
                                break;
                            }
                        }
                    });
            return true;
        }
        return super.dispatchKeyEvent(e);
    }

    /** 结束通话并退出会议 */
    final void hangUp() {
        // Releases first, then finishes; onDestroy runs endCall again, and only the empty-id
        // checks in endCall guard that second pass.
        endCall();
        finish();
    }

    /** 释放通话，删除会议 */
    private void endCall() {
        // Any exception from the SDK is swallowed, so hangUp, onDestroy and the finish that
        // follows still proceed.
        try {
            if (!TextUtils.isEmpty(callId)) {
                ECDevice.getECVoIPCallManager().releaseCall(callId);
            }
            
            // The empty check keeps a call without a meeting from releasing an empty id.
            if (!TextUtils.isEmpty(meetingId)) {
                // The meeting id is released as a call as well, then the caller who created the
                // meeting deletes it, so the caller leaving tears down both the call and the meeting.
                ECDevice.getECVoIPCallManager().releaseCall(meetingId);
                if (!isIncoming) {
                    ECDevice.getECMeetingManager().deleteMultiMeetingByType(
                            ECMeetingType.MEETING_MULTI_VIDEO, meetingId,new DeleteMeetingListener(this));
                }
                
              
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void finish(){
        // The flag guards against re-entry when hangUp calls back into finish during
        // super.finish; it is reset afterwards so a later call runs again.
        if (finishing) {
            return;
        }
        finishing=true;
        super.finish();
        finishing=false;
    }

    @Override
    protected void onDestroy(){
        // Releases here as well, for paths that destroy the activity without going through hangUp;
        // then the message bus is unregistered.
        endCall();
        
        MessageBus.getDefault().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onReceiveInterPhoneMeetingMsg(ECInterPhoneMeetingMsg arg0){
        Log.d("chengjing", "onReceiveInterPhoneMeetingMsg");
    }

    @Override
    public void onReceiveVoiceMeetingMsg(ECVoiceMeetingMsg arg0){
        Log.d("chengjing", "onReceiveVoiceMeetingMsg");
    }

    /** 视频会议成员状态变更回调 */
    @Override
    public void onReceiveVideoMeetingMsg(final ECVideoMeetingMsg msg){
        Log.d("chengjing", msg.getClass().getName());

        // For each joiner, the outgoing side publishes its own video when the joiner is itself;
        // otherwise it shows the video layout. Joiners are then matched to invited members by VoIP
        // number to toast their names.
        if (msg instanceof ECVideoMeetingJoinMsg) {
            String[] who=((ECVideoMeetingJoinMsg) msg).getWhos();
            for (String str : who) {
                Log.d("chengjing", "who:"+str+" selfVoip:"+selfVoipAccount);
                if (!isIncoming && (str.equals(selfVoipAccount))) {
                    publishSelfVideo();
                } else if (!isIncoming){
                    incomingCallView.setVisibility(View.GONE);
                    callingView.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                }

                // 根据str找到成员姓名
                if (membersToInvite != null) {
                    for (CommonUserInfo info : membersToInvite) {
                        if (TextUtils.equals(str, info.getVoipNumber())) {
                            ToastUtil.showMessage(this, info.getuName()+"加入会议", 0);
                        }
                    }
                }
            }

            // The member list is refreshed once per message, after all joiners are handled.
            queryMeetingMembers();
        } else if (msg instanceof ECVideoMeetingExitMsg) {
            String[] who=((ECVideoMeetingExitMsg) msg).getWhos();
            for (String str : who) {
                if (membersToInvite != null) {
                    for (CommonUserInfo info : membersToInvite) {
                        if (TextUtils.equals(str, info.getVoipNumber())) {
                            ToastUtil.showMessage(this, info.getuName()+"退出会议", 0);
                        }
                    }
                }

            }

            queryMeetingMembers();
        } else if (msg instanceof ECVideoMeetingDeleteMsg) {
            // Deletion ends the screen and skips the member refresh, since the meeting no longer
            // exists.
            Toast.makeText(VideoActivity.this, "视频已结束", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else if(msg instanceof ECVideoMeetingRemoveMemberMsg){
            ECVideoMeetingRemoveMemberMsg mstmsg=(ECVideoMeetingRemoveMemberMsg) msg;
            
            queryMeetingMembers();
        } else if (msg instanceof ECVideoMeetingSwitchMsg) {
            ECVideoMeetingSwitchMsg switchMsg=(ECVideoMeetingSwitchMsg) msg;

        } else if (msg instanceof ECVideoMeetingVideoFrameActionMsg) {
            ECVideoMeetingVideoFrameActionMsg frameActionMsg=(ECVideoMeetingVideoFrameActionMsg) msg;

            // The toast shows the raw who value, not a looked-up name.
            String str=frameActionMsg.getWho();
            if (frameActionMsg.isPublish()) {
                ToastUtil.showMessage(this, str+"发布了图像", 0);
            } else {
                ToastUtil.showMessage(this, str+"取消了图像", 0);
            }

        } else if(msg instanceof ECVideoMeetingRejectMsg){
            // A rejection is matched by VoIP number and toasted only for members on the invite
            // list.
            String who=((ECVideoMeetingRejectMsg) msg).getWho();
            if (membersToInvite != null) {
                for (CommonUserInfo info : membersToInvite) {
                    if (TextUtils.equals(who, info.getVoipNumber())) {
                        ToastUtil.showMessage(this, info.getuName()+"加入失败", 0);
                    }
                }
            }
        } else{
            Log.e("chengjing", "can't handle notice msg "+msg.getMsgType());
        }

    }

    private void queryMeetingMembers(){
        Log.d("chengjing", "meetingNo:"+meetingId);

        // Only a null check is made here, so an empty meeting id is still sent to the query.
        if (meetingId != null) {
            ECDevice.getECMeetingManager().queryMeetingMembersByType(meetingId,
                    ECMeetingType.MEETING_MULTI_VIDEO, new QueryMembersListener(this));
        }
    }

    /** 为指定成员请求视频并绑定到指定的视图 */
    final void requestMemberVideo(ECVideoMeetingMember member, SurfaceView surfaceView){
        // The member's number, IP and port select the stream, and surfaceView receives it;
        // MemberVideoFrameListener gets the result.
        ECDevice.getECMeetingManager().requestMemberVideoInVideoMeeting(meetingId, null, member.getNumber(),
                surfaceView, member.getIp(), member.getPort(), new MemberVideoFrameListener(this));
        
    }

    @Override
    public void handleMessage(WiMessage message) {
		if(message == null) {
			return;
		}
		// Only type 4244 is handled. The receipt's toMstpId goes into ackedMstpIds, and
		// inviteMembersByReply compares that set against each member's MstpId.
		switch (message.getType()) {
			case 4244 : // 在线检测消息的回执
				AddFriendMessage receipt = (AddFriendMessage)message;	
				receipt.getExtraString();
				String toMstpId = receipt.getToMstpId();
				String msgContent = receipt.getMsgContent();
				ackedMstpIds.add(toMstpId);
				Log.i("chen", "VideoActivity---"+msgContent);
				break;
		}
    }
    
	/**
	 * The model type is set before registering, so the bus sees the listener with its type already
	 * in place.
	 */
	private void setupMessageBus() {
		setModelType(39);
		MessageBus.getDefault().register(this);
	}
}
