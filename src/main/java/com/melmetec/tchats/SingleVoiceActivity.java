/*
 * Runs a one-to-one voice call through the ECDevice VoIP SDK, either placing a call or answering
 * one. onCreate chooses the mode from the boolean extra, registers this activity as the call
 * listener and sets the logged-in user as the VoIP identity. It then either dials, keeping the id
 * from makeCall, or stores the incoming call id and caller. onCallEvents turns SDK state changes
 * into status text and releases calls on failure or release. The button handlers toggle mute and
 * speaker, accept, reject or end the call, and these steps share the two call-id fields.
 */
package com.melmetec.tchats;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.ErrorCodes;
import com.valtetro.yunkang.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

/**
 * 音频呼叫界面
 */
public class SingleVoiceActivity extends BaseActivity implements ECVoIPCallManager.OnVoIPListener {

    private static final String TAG = "SingleVoiceActivity";
    /**
     * 电话号码extra标识
     */
    public static final String EXTRA_CALL_NUM = "callNum";
    /**
     * 是呼入或者呼出标识
     */
    public static final String EXTRA_IS_COMING = "isComing";
    
	private TextView callNumView;

    TextView stateView;
    private Button offHookButton;
    private Button hangUpButton;
    private Button breakButton;
    private Button silenceButton;
    private Button loudButton;

    private String callNumber;

    /**
     * Each call id starts empty: currentCallId is set only for an outgoing call and incomingCallId
     * only for an incoming one. The release steps check isEmpty, so an id that was never set is
     * skipped.
     */
    private String currentCallId = "";
    private String incomingCallId = "";
    private String callerId;
    /**
     * Events whose state equals this value are dropped by onCallEvents; it starts as
     * ECCALL_PROCEEDING.
     */
    ECVoIPCallManager.ECCallState lastCallState = ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING;
    private String callerName;
    /**
     * True means this screen places an outgoing call and false means it answers
     * an incoming one.
     */
    private boolean isOutgoing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_voice);
        initViews();
        isOutgoing = getIntent().getBooleanExtra(EXTRA_IS_COMING, false);

        // Registered before makeCall so the call's first events reach onCallEvents.
        ECDevice.getECVoIPCallManager().setOnVoIPCallListener(this);
        LoginResponse resp = AppPreferences.getLoginResponse();
        // Without a login response, setup stops here: no VoIP user info is set, no call is placed
        // or stored, and the buttons keep their layout defaults.
        if (resp == null) {
            Logger.log("SingleVoiceActivityyunKangLoginResponse is null");
            return;
        }
        VoIPCallUserInfo voipInfo = new VoIPCallUserInfo("" +resp.getData().getUserId(), 
        		resp.getData().getNickName());
        ECDevice.getECVoIPSetupManager().setVoIPCallUserInfo(voipInfo);

        if(isOutgoing){
            callNumber = getIntent().getExtras().getString(EXTRA_CALL_NUM);
            Log.i(TAG, callNumber);
            //直接调用
            currentCallId = ECDevice.getECVoIPCallManager().makeCall(ECVoIPCallManager.CallType.VOICE, callNumber);
            Log.i(TAG, currentCallId);
            offHookButton.setVisibility(View.GONE);
            hangUpButton.setVisibility(View.GONE);
            breakButton.setVisibility(View.VISIBLE);
        }else{
            //接听电话
            incomingCallId = getIntent().getStringExtra("com.ccp.phone.callId");
            callerId = getIntent().getStringExtra("com.ccp.phone.caller");
            offHookButton.setVisibility(View.VISIBLE);
            hangUpButton.setVisibility(View.VISIBLE);
            breakButton.setVisibility(View.GONE);
        }
        updateCallNumberView();
    }
    
    /**
     * callerId is applied second, so it wins if both are set. An outgoing call with a non-empty id
     * shows the dialled number, and an incoming call shows the caller. An outgoing call whose
     * makeCall returned an empty id leaves the view unchanged.
     */
    private void updateCallNumberView(){
        if(!TextUtils.isEmpty(currentCallId)){
        	callNumView.setText(callNumber);
        }
        if(!TextUtils.isEmpty(callerId)){
        	callNumView.setText(callerId);
        }
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
    	callNumView = (TextView) findViewById(R.id.tv_call_num);
        stateView = (TextView) findViewById(R.id.tv_state);
        offHookButton = (Button) findViewById(R.id.bt_offhook);
        hangUpButton = (Button) findViewById(R.id.bt_hang_up);
        breakButton = (Button) findViewById(R.id.bt_break);
        silenceButton = (Button) findViewById(R.id.bt_silence);
        loudButton = (Button) findViewById(R.id.bt_loud);
    }
    
    @Override
    public void onSwitchCallMediaTypeRequest(String s, ECVoIPCallManager.CallType callType) {

    }

    @Override
    public void onSwitchCallMediaTypeResponse(String s, ECVoIPCallManager.CallType callType) {

    }

    @Override
    public void onVideoRatioChanged(VideoRatio videoRatio) {

    }

    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
        if(voipCall == null || lastCallState == voipCall.callState){
            Log.e(TAG, "handle call event error , voipCall null");
            return;
        }
        switch(voipCall.callState){
        case ECCALL_PROCEEDING:{
            if(isOutgoing){
                stateView.setText("处理呼叫进行中");
            }else{
                stateView.setText("");
            }
            break;
        }
        case ECCALL_ALERTING:{
            if(isOutgoing){
                stateView.setText("对方正在振铃");
            }else{
                stateView.setText("来电提醒");
            }
            break;
        }
        case ECCALL_PAUSED:{
            Log.i("ECCALL_PAUSED", "呼叫暂停");
            break;
        }
        case ECCALL_ANSWERED:{
            if(isOutgoing){
                stateView.setText("处理呼叫对方应答，通话开始计时");
            }else{
                stateView.setText("");
            }
            break;
        }
        case ECCALL_FAILED:{
            Log.i("onCallEvents","ECCALL_FAILED:"+voipCall.reason);
            String error = ErrorCodes.getErrorMessage(voipCall.reason);
            stateView.setText(error);
            // Only the id that matches this screen's direction is released here. The
            // ECCALL_RELEASED branch releases both.
            ECDevice.getECVoIPCallManager().releaseCall(isOutgoing?currentCallId:incomingCallId);
            runOnUiThread(new ExitAfter2sRunnable(this));
            break;
        }
        case ECCALL_RELEASED:{
            Log.i("onCallEvents", "处理通话结束，通话完全释放");
            // Releases each non-empty id, then uses ECHandlerHelper to post EndCallRunnable on the
            // UI thread after 1000 ms.
            if(!TextUtils.isEmpty(incomingCallId)){
                ECDevice.getECVoIPCallManager().releaseCall(incomingCallId);
            }
            if(!TextUtils.isEmpty(currentCallId)){
                ECDevice.getECVoIPCallManager().releaseCall(currentCallId);
            }
            //通话结束
            ECHandlerHelper.postDelayedRunnOnUI(new EndCallRunnable(this), 1000L);
            break;
        }
        default:
            break;
        }
    }
    
    @Override
    public void onDtmfReceived(String s, char c) {

    }

    /**
     * 挂断
     * @param v
     */
    public void breakCall(View v){
    	Log.i("mCurrentCallId", currentCallId);
    	breakCall();
    }
    
    /**
     * 设置静音
     * @param v
     */
    public void slience(View v){
    	// The state is read before toggling, so the label describes the next action. For example,
    	// if mute was true, mute is turned off and the button reads "开启静音".
    	boolean mute = ECDevice.getECVoIPSetupManager().getMuteStatus(); 
    	ECDevice.getECVoIPSetupManager().setMute(!mute);
		silenceButton.setText(mute ? "开启静音" : "关闭静音");
    }
    
    /**
     * 设置扬声器
     * @param v
     */
    public void loudSpeak(View v){
    	boolean loud = ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus();
    	ECDevice.getECVoIPSetupManager().enableLoudSpeaker(!loud);
    	loudButton.setText(loud ? "开启扬声" : "关闭扬声");
    }
    
    
    /**
     * 接听
     * @param v
     */
    public void offHook(View v){//接听
        // After accepting, the buttons switch to the outgoing layout, where only the end-call
        // button is visible.
        ECDevice.getECVoIPCallManager().acceptCall(incomingCallId);
        offHookButton.setVisibility(View.GONE);
        hangUpButton.setVisibility(View.GONE);
        breakButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * 拒接
     * @param v
     */
    public void hangUp(View v){//拒接
    	// Rejects with the code -1 and finishes at once, without waiting for a call event.
    	ECDevice.getECVoIPCallManager().rejectCall(incomingCallId, -1);
        finish();
    }
    
    @Override
    protected boolean onBack() {
    	new AlertDialog.Builder(this)
		.setTitle("提示").setMessage("确定退出通话？")
		.setPositiveButton("确定", new BreakCallClickListener(this)).setNegativeButton("取消", new DismissDialogClickListener(this))
		.create().show();
    	// The key is consumed, so the screen stays until the dialog is answered.
    	return true;
    }

    /**
     * Shared by the breakCall(View) button handler. It releases every non-empty call id, then runs
     * ExitAfter1sRunnable on the UI thread.
     */
    public void breakCall(){
        if(!TextUtils.isEmpty(incomingCallId)){
            ECDevice.getECVoIPCallManager().releaseCall(incomingCallId);
        }
        if(!TextUtils.isEmpty(currentCallId)){
            ECDevice.getECVoIPCallManager().releaseCall(currentCallId);
        }
        runOnUiThread(new ExitAfter1sRunnable(this));
    }
}
