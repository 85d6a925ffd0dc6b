/*
 * Runs the forgot-password flow on the shared activate_account_layout: the phone number comes from
 * the launching intent, the user asks for a verification code, enters a new password twice and
 * submits. submitReset sends a ResetUserPwdRequest carrying the MD5 of the new password through
 * RegisterLoginController, but only after the static isSeccess flag has been set by a successful
 * code-request result. Broadcasts 5122 (code request) and 5157 (reset) are handled only while this
 * activity is on top of ActivityStack. The code button's countdown runs on a java.util.Timer that
 * schedules ResetUserPwdBase every second; stopCountdown and the failure paths cancel it and make
 * the button clickable again. The class also holds a registration path (submitRegister,
 * handleRegisterResult, enterMainActivity) that uses the same fields.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.error.server.UserErrorCodeEnum;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.user.RegistRequest;
import com.melmetec.tchat.message.user.ResetUserPwdRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.TipDialog;
import com.valtetro.yunkang.R;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnFocusChangeListener so it can record which input field has focus.
 */
public class WiResetUserPwdActivity extends BaseActivity implements View.OnFocusChangeListener {
	
    private ImageView backButton;
    RelativeLayout getCodeLayout;
    TextView getCodeText;
    private RelativeLayout inputVerifyLayout;
    
    private EditText passwordInput;
	private EditText confirmPasswordInput;
	EditText securityCodeInput;
	
	private Button  submitButton;
    /**
     * Used as the tag argument in Logger.c calls.
     */
    private String tag = "ActivateAccountActivity";
    /**
     * Holds 1 to 4 for the field that last gained focus, and -1 before any field has focus.
     */
    private int curFocus = -1;
    String phoneNumber;
    /**
     * Because the field is static, it is shared by every instance and outlives this one. It
     * becomes true only after a "0" result for 5122 and false after any other result.
     */
    private static boolean isSeccess = false;
    /**
     * Cleared when the phone or password field gains focus.
     */
    boolean canFocus = true;
    
    /**
     * The layout is shared, so this sets the hints and the title for reset use, shows the get-code
     * button and hides the agreement row.
     */
    protected void bindViews() {
    	backButton = (ImageView)findViewById(R.id.mBack);
    	passwordInput = (EditText)findViewById(R.id.pwd);
    	passwordInput.setHint(getResources().getString(R.string.setting_new_password));
    	confirmPasswordInput = (EditText)findViewById(R.id.confirmPwd);
    	confirmPasswordInput.setHint(getResources().getString(R.string.confirm_new_password));
    	securityCodeInput = (EditText)findViewById(R.id.securityCode);
    	getCodeLayout = (RelativeLayout)findViewById(R.id.verifycode_btn);
    	inputVerifyLayout = (RelativeLayout)findViewById(R.id.input_verity_rl);
    	submitButton = (Button)findViewById(R.id.successBtn);
    	getCodeText = (TextView)findViewById(R.id.myText);
        getCodeLayout.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.titile)).setText(getResources().getString(R.string.forget_password));
        findViewById(R.id.agreeLayouy).setVisibility(View.GONE);
    }

    private void closeActivity() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }
    
    /**
     * The phone number is taken only from the "phonenumber" intent extra, never typed here, so the
     * row that would take it is hidden.
     */
    private void readPhoneNumber() {
        inputVerifyLayout.setVisibility(View.GONE);
        phoneNumber = getIntent().getStringExtra("phonenumber");
    }
    
	private Timer timer;
	private final Handler handler = new ResetPwdCountdownHandler(this);
	
	/**
	 * Any running timer is cancelled first, so two tasks never tick together. A new Timer is
	 * needed because a cancelled Timer cannot schedule again. The task runs at once and then every
	 * 1000 ms.
	 */
	final void startCountdown(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        
        timer = new Timer();
        timer.schedule(new ResetUserPwdBase(this,this), 0, 1000);
    }
    
	/**
	 * Safe to call repeatedly: the timer is nulled after cancel, so a second call does nothing.
	 */
	final void stopCountdown(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

	private void addTextWatchers() {
		passwordInput.addTextChangedListener(new ResetButtonWatcher());
		confirmPasswordInput.addTextChangedListener(new ResetButtonWatcher());
		securityCodeInput.addTextChangedListener(new ResetButtonWatcher());
    }
	
	/**
	 * The submit, back and resend listeners are separate classes that each hold this activity.
	 */
	protected void bindListeners(){
	    addTextWatchers();
		
		securityCodeInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
		confirmPasswordInput.setOnFocusChangeListener(this);
		getCodeLayout.setOnClickListener(new ResendCodeClickListener(this));
		confirmPasswordInput.setOnKeyListener(enterKeyListener);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		backButton.setOnClickListener(new ResetPwdBackClickListener(this));
    }
	
	/**
	 * A field initializer, so it is created when the activity is constructed and is already set
	 * when bindListeners attaches it in onCreate.
	 */
	private View.OnKeyListener enterKeyListener = new ResetPwdKeyListener(this);

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
				case R.id.phoneNumber:
					curFocus = 1;
					canFocus = false;
					break;
				case R.id.pwd:
					curFocus = 2;
					canFocus = false;
					break;
				case R.id.confirmPwd:
					curFocus = 3;
					break;
				case R.id.securityCode:
					curFocus = 4;
					// The Handler is created on the main thread, so the runnable runs on the main
					// looper after the current focus change has finished.
					new Handler().post(new FocusPostRunnable(this));
					break;
			}
		}

	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Views, listeners and receive actions are all set up before super.onCreate runs, so the
    	// base class's onCreate sees them already in place.
    	setContentView(R.layout.activate_account_layout);
    	bindViews();
    	readPhoneNumber();
    	bindListeners();
		registerReceiveActions();
        super.onCreate(savedInstanceState);   
        
    }
	
    final void submitReset() {
		// Without a successful code request, a toast is shown and nothing is validated or sent.
		if (!isSeccess) {
			RegisterLoginController.getInstance().showToastRes(R.string.n_verify_get);
			return;
		}
		closeInputMethod((Activity) this);
		String verifyText = securityCodeInput.getText().toString();
		String pwd = passwordInput.getText().toString();
		String checkedPassword = confirmPasswordInput.getText().toString();
		// The checks short-circuit in this order: phone, code, password match, password rules. The
		// first one that fails stops the rest, and no request is built.
		if (RegisterLoginController.getInstance().checkTelephone(phoneNumber)
				&& RegisterLoginController.getInstance().checkVerifyCode(
						verifyText)
				&& RegisterLoginController.getInstance().checkPasswordMatch(pwd,
						checkedPassword)
				&& RegisterLoginController.getInstance().checkPassword(pwd)) {

			ResetUserPwdRequest request = new ResetUserPwdRequest();
			request.setuPhone(phoneNumber);
			request.setRstType(1);
			try {
				// If MD5 is not available, the stack trace is printed and the request is still
				// sent without setNewPwd having been called.
				request.setNewPwd(CryptDecryptManagement.getInstance().md5(pwd));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			request.setVerifyCode(verifyText);
			RegisterLoginController.getInstance().resetPassword(request);
		}
	}
    
    /**
     * checkMakePassword checks the confirmation, and then the two entries are compared here. A
     * mismatch shows a toast; otherwise regist receives the confirmation, which by then equals
     * pwd.
     */
    final void submitRegister() {
    	closeInputMethod((Activity)this);
        String telephone = phoneNumber;
        String verifyText = securityCodeInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        String checkedPassword = confirmPasswordInput.getText().toString();
        
        if(RegisterLoginController.getInstance().checkTelephone(telephone)        
                && RegisterLoginController.getInstance().checkVerifyCode(verifyText)
                && RegisterLoginController.getInstance().checkPassword(pwd)
                && RegisterLoginController.getInstance().checkMakePassword(checkedPassword)){
        	if (!checkedPassword.equals(pwd)) {
        		
            	PopupDialogManager.getInstance().showToast(App.appContext, App.appContext.getResources().getString(R.string.register_pw_different));
            } else {
                RegisterLoginController.getInstance().regist(telephone, verifyText, checkedPassword);
            }
            
        }
    }

    /**
     * Any dialog already showing is dismissed first, so only one loading dialog exists. The new
     * one cannot be dismissed by the user.
     */
    private void showLoadingDialog() {
        if(mLoginLogingDlg != null){
            mLoginLogingDlg.dismiss();
            mLoginLogingDlg = null;
        }
        mLoginLogingDlg = new TipDialog(this, R.style.myDialog);
        mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
        mLoginLogingDlg.setMessageResId(R.string.register_proccess);
        mLoginLogingDlg.setDismissable(false);
        mLoginLogingDlg.show();
    }

    private void registerReceiveActions() {
        RegisterLoginController.getInstance();
        addReceiveAction(5122);
        addReceiveAction(5157);
    }

	@Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
		// The base class receives every broadcast first. This class then ignores the message
		// unless it is the top activity.
		super.handleBroadcastReceiver(context, intent);
		Activity top = ActivityStack.getInstance().getTopActivity();
		if (null == top || !(top instanceof WiResetUserPwdActivity)) {
			//如果当前不是注册页面, 那么直接不处理 该消息.
			return;
		}
		if (context == null || intent == null) {
			return;
		}
		
		// The action string is parsed as a decimal code, for example "5157" becomes 5157. A
		// non-numeric action throws NumberFormatException.
		int actionCode = Integer.parseInt(intent.getAction());
		String result = intent.getStringExtra("WiMsgRet");

		switch (actionCode) {
		case 5122:
			handleCodeResult(result);
			break;
        case 5157:
            if(!result.equals("0")){
                // The error code is compared as its decimal string. For this error the countdown
                // stops and the button shows the retry text and becomes clickable again.
                if(result.equals(""+UserErrorCodeEnum.ERR_CAN_NOT_RESETPWD.getCode())){
                    String error = ServerErrorCodeManager.getErrorCodeDescription(Integer.valueOf(result));
                    PopupDialogManager.getInstance().showTestDialog(this, error);
                    stopCountdown();
                    getCodeText.setText(getString(R.string.register_retryget));
                    getCodeLayout.setClickable(true);
                    getCodeLayout.setEnabled(true);
                }else if(!(""+UserErrorCodeEnum.ERR_CAN_NOT_RESETPWD.getCode()).equals(result)){
                    ServerErrorCodeManager.showServerErrorCode(result);
                }
            }else{
                onResetSuccess();
            }
            break;
		}
	}

    /**
     * Shows a toast and hands control to UserStateManager.backToLogin.
     */
    private void onResetSuccess() {
        PopupDialogManager.getInstance().showToast(this, "重置成功");
        UserStateManager.getInstance().backToLogin(this);
    }
	
	/**
	 * Acts only when a "registerRequest" is cached and the message's seq matches it. Both early
	 * returns skip dismissLoadingDialog, so a loading dialog stays on screen.
	 */
	private void handleRegisterResult(WiMessage msg) {
		RegistRequest reqObj = (RegistRequest) MemoryCache.getInstance().getValue(
            "registerRequest");
		if(reqObj == null){
			return;
		}
        if (!RegisterLoginController.getInstance().isSameSeq(msg, reqObj)) {
        	Logger.c("RegisterLoginOperation", null, tag, "handleMessage", "seq not same ");
        	return;
        }
        
        if (RegisterLoginController.getInstance().isRegistSuccess(msg)) { // 注册成功
        	enterMainActivity();
        } else {// 注册失败
        	showRegisterFailure(msg);
        }
        dismissLoadingDialog();
    }

    /**
     * Dismisses only a dialog that is showing. A dialog that exists but is not showing keeps its
     * reference.
     */
    private void dismissLoadingDialog(){
        if(mLoginLogingDlg!=null && mLoginLogingDlg.isShowing()){
            mLoginLogingDlg.dismiss();
            mLoginLogingDlg = null;
        }
    }

    /**
     * Does nothing without the cached request. Otherwise it saves the phone as the user name,
     * stores the password in MemoryCache and in preferences under the current user id, then opens
     * MainActivity and finishes.
     */
    private void enterMainActivity() {
        RegistRequest reqObj = (RegistRequest) MemoryCache.getInstance().getValue("registerRequest");
        if(reqObj!=null){
            AppPreferences.saveUserName(phoneNumber);
            MemoryCache.getInstance().putValue("userPassword", reqObj.getUserPwd());
            AppPreferences.savePasswordKey(UserSession.getUserId(), reqObj.getUserPwd());    
			Intent intent = new Intent();
            intent.setClass(WiResetUserPwdActivity.this,
                    MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * A null message gets a generic toast. Otherwise the failure is logged and shown through
     * showServerErrorCode, and the user-not-exist code also opens a dialog.
     */
    private void showRegisterFailure(WiMessage msg) {
        if(msg == null){
            toast(R.string.mregister_fail_tip);
        }else{
            logRecordAndPrompt(msg, "RegisterLoginOperation", tag, "handlerRegisterResult", "registerfail ,");
            String result = msg.getRet();
            Logger.c("RegisterLoginOperation", null, tag, "registerfail" ,"resultMsg----> fail reason = " + result);
            ServerErrorCodeManager.showServerErrorCode(result);
            if(("" + UserErrorCodeEnum.ERR_USER_NOT_EXIST.getCode()).equals(result)){
                PopupDialogManager.getInstance().showTestDialog(WiResetUserPwdActivity.this, getString(R.string.user_no_exits));
            }
        } 
    }
    
    private void handleCodeResult(String result) {
        
        // "0" sets the static flag that submitReset requires.
        if("0".equals(result)){
            isSeccess = true;
            PopupDialogManager.getInstance().showToast(App.appContext, getString(R.string.get_verfiy_ok));
        }
        else{//返回不为0
            // Any other result clears the flag, stops the countdown and makes the code button
            // clickable again with the retry text.
            isSeccess = false;
            stopCountdown();
            getCodeText.setText(getString(R.string.register_retryget));
            getCodeLayout.setClickable(true);
            getCodeLayout.setEnabled(true);
            // The result must be numeric here, or parseInt throws. A result equal to the
            // ERR_CAN_NOT_RESETPWD code shows user_reset_error; any other code shows a dialog with
            // the server's description of that code.
            if (Integer.parseInt(result) == UserErrorCodeEnum.ERR_CAN_NOT_RESETPWD.getCode()) {
                PopupDialogManager.getInstance().showTestDialog(this, getString(R.string.user_reset_error));
            } else {
                PopupDialogManager.getInstance().showTestDialog(this,
                        "获取验证码失败" + ServerErrorCodeManager.getErrorCodeDescription(Integer.parseInt(result)));
            }
            
        }
    }

	/**
	 * Each field has its own watcher, which enables the submit button with white text when its
	 * field is non-empty and disables it with half-white text when its field is empty.
	 */
	private class ResetButtonWatcher implements TextWatcher {
        private CharSequence curStr;

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null && editable.length() != 0) {
            	submitButton.setTextColor(getResources().getColor(R.color.white));
            	submitButton.setEnabled(true);
            } else {
            	submitButton.setTextColor(getResources().getColor(R.color.white_half));
            	submitButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            curStr = s;
        }
    }
	
	/**
	 * Decrements before sending, so the first message has arg1 = 59 and the 60th has 0. The task
	 * never stops itself, so ending it depends on cancelling its timer.
	 */
	class CountdownTask extends TimerTask {
		private int i = 60;
		@Override
		public void run() {
			i--;
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = i;
			handler.sendMessage(msg);
		}
	}
	
}
