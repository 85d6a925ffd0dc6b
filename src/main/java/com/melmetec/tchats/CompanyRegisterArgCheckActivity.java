/*
 * First step of company registration. The user enters the company name, the phone number and a
 * security code. A verification-code request answers with action 5122, and a company-state check
 * answers with 6401. handleBroadcastReceiver filters out non-zero return codes. For 6401 it then
 * maps checkState 1 or 2 to CompanyRegisterActivity, with isRegistered set to false or true, and
 * checkState 3 to a locked-account toast. A java.util.Timer drives a once-per-second countdown
 * whose ticks go to the handler as messages. Text watchers on the three fields enable or disable
 * the next button.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.TipDialog;
import com.valtetro.yunkang.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 公司注册信息校验页面
 * 
 */

public class CompanyRegisterArgCheckActivity extends BaseActivity {
	/**
	 * Package-visible so the click listeners in this package can read or fill them.
	 * goToRegistration forwards them as extras.
	 */
	String companyName;
	String mgrPhone;
	String verifyCode;
	/**
	 * UI
	 */
	private ImageView backImage; // 返回按钮
	EditText companyNameEdit; // 公司名文本框
	EditText phoneEdit; // 电话号码文本框
	EditText securityCodeEdit; // 安全码文本框
	RelativeLayout verifyCodeLayout; // 获取安全码Layout 
	TextView hintText; // 提示文本
	
	private Button nextButton; // 下一步按钮

	private Timer countdownTimer;

	/**
	 * 倒计时
	 */

	private final Handler handler = new CompanyRegisterCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_layout);
		initViews();
		initTimeCountAndType();
		setListeners();
		registerReceivers();
	}
	
	private void registerReceivers(){
		 RegisterLoginController.getInstance();
		 addReceiveAction(5122);
		 addReceiveAction(6401);
	}
	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null)
			return;
		// The loading state ends before the top-activity check, so a stale reply still clears the
		// dialog and timer.
		dismissLoadingDialog();

		/** 判断是否处于当前界面 */
		Activity act = ActivityStack.getInstance().getTopActivity();
		if (null == act || !(act instanceof CompanyRegisterArgCheckActivity)) {
			return;
		}

		String fromServerErrorCode = intent
				.getStringExtra("WiMsgRet");
		
		// Any return code other than "0", including a missing one, shows the server error and
		// skips action-specific handling.
		if (!"0".equals(fromServerErrorCode)) {
			ServerErrorCodeManager.showServerErrorCode(fromServerErrorCode);
			return;
        }
		int actionCode = StringUtils.parseActionCode(intent.getAction());
		
		switch (actionCode) {
		case 5122:
			
			// The application context is used, so the toast does not depend on this activity's
			// window.
			PopupDialogManager.getInstance().showToast(App.appContext, getString(R.string.get_verfiy_ok));
	       
				break;
			case 6401:{
				
				int checkState = intent.getIntExtra("checkState", -1);
				handleCheckState(checkState);
				break;
            }
		default:
			break;
		}
	}
	/**
	 * Each field gets its own watcher, so the button follows whichever field changed last.
	 * Emptying the phone field disables the button even when the name is filled, and typing in it
	 * enables the button again.
	 */
	private class InputWatcher implements TextWatcher {

		private CharSequence temp;

		@Override
		public void afterTextChanged(Editable s) {

			if (s == null || s.length() == 0) {
				nextButton.setTextColor(getResources().getColor(
						R.color.white_half));
				nextButton.setEnabled(false);
				nextButton
						.setBackgroundResource(R.drawable.loginbtn_confirm_default);
			} else {
				nextButton.setTextColor(getResources()
						.getColor(R.color.white));
				nextButton.setEnabled(true);
				nextButton
						.setBackgroundResource(R.drawable.loginbtn_confirm_select);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}
	}
/**
 * 添加监听事件
 */
	private void addTextWatchers(){
		companyNameEdit.addTextChangedListener(new InputWatcher());
		phoneEdit.addTextChangedListener(new InputWatcher());

		securityCodeEdit.addTextChangedListener(new InputWatcher());
	}
	private void handleCheckState(int checkState){
    	// Only 1, 2 and 3 do anything. Any other value, including the -1 default for a missing
    	// extra, leaves the screen unchanged.
    	if (checkState == 3) {
			PopupDialogManager.getInstance().showToast(
					App.appContext, App.appContext.getResources().getString(R.string.m_account_lock));
		}else if(checkState == 2){
			goToRegistration(true);
		}else if(checkState == 1){
			goToRegistration(false);
		}

    }

    /**
     * Each run decrements the counter first, so the first message carries 59. It keeps going below
     * zero until the timer is cancelled. Messages use what = 1 and put the seconds left in arg1.
     */
    class CountdownTask extends TimerTask {

        private int secondsLeft = 60;


        @Override
        public void run() {
            secondsLeft--;
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = secondsLeft;
            handler.sendMessage(msg);
        }
    }
	/**
	 * 开始倒计时
	 */
	final void startCountdown(){
    	// Cancels any running timer first, so starting twice never leaves two countdowns ticking
    	// at once.
    	if (null != countdownTimer) {
          countdownTimer.cancel();
          countdownTimer = null;
        }
    	countdownTimer = new Timer();
		// A delay of 0 with a 1 000 ms period makes the first tick fire immediately and the rest
		// follow one second apart.
		countdownTimer.schedule(new CompanyRegisterWrapper(this, this), 0, 1000);
		
    }
	
	/**
	 * 撤销倒计时
	 */
	final void stopCountdown(){
    	if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

    }
	/**
	 * 初始化UI
	 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.mBack);
		companyNameEdit = (EditText) findViewById(R.id.companyName);
		phoneEdit = (EditText) findViewById(R.id.phoneNumber);
		securityCodeEdit = (EditText) findViewById(R.id.securityCode);
		verifyCodeLayout = (RelativeLayout) findViewById(R.id.verifycode_btn);
		hintText = (TextView) findViewById(R.id.myText);
		nextButton = (Button) findViewById(R.id.next_btn);
		// The security code field starts disabled and is enabled from outside initViews.
		securityCodeEdit.setEnabled(false);
		
	
	}
	private void initTimeCountAndType(){
		// A 60 000 ms response timer with 1 000 ms ticks. It is started by showLoadingDialog and
		// cancelled whenever a broadcast arrives.
		timeCount = new ServerResponseTimer(60000L, 1000L);
		setModelType(33);
		addTextWatchers();
	}
	/**
	 * 界面控件 事件监听
	 */
	protected void setListeners() {
		backImage.setOnClickListener(new ManagementClickListener(this));
		verifyCodeLayout.setOnClickListener(new VerifyCodeClickListener(this));
		nextButton.setOnClickListener(new RegisterSubmitClickListener(this));
	}

	private void goToRegistration(boolean isRegistered) {
		// Passes the extras that CompanyRegisterActivity.readIntent reads back under the same
		// keys. This activity is not finished, so Back returns here.
		Intent intent = new Intent (this, CompanyRegisterActivity.class);
		intent.putExtra("cpyName", companyName);
        intent.putExtra("mgrPhone", mgrPhone);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("isRegistered", isRegistered);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void showLoadingDialog() {
		isReceiveMessage = true;
		timeCount.start();
    	mLoginLogingDlg = new TipDialog(this, R.style.myDialog);
		mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
		mLoginLogingDlg.setDismissable(false);
		mLoginLogingDlg.setMessageResId(R.string.processing_check_company_state);
		mLoginLogingDlg.show();
	}

	private void dismissLoadingDialog() {
		if (timeCount != null) {
			timeCount.cancel();
		}
		if (mLoginLogingDlg != null && mLoginLogingDlg.isShowing()) {
			mLoginLogingDlg.dismiss();
			mLoginLogingDlg = null;
		}
		isReceiveMessage = false;
	}
}
