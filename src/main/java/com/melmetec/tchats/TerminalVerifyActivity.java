/*
 * Handles the second step of a login: verifying the device. It shows the phone number from the
 * intent and registers for four numeric server response actions. Each broadcast is routed by its
 * parsed action code. Every broadcast first cancels timeCount, closes the login and tips dialogs
 * and clears isReceiveMessage; the rest is ignored unless this screen is on top. A "WiMsgRet" of
 * "0" means success. On login success the account is stored, the app loader is started and the
 * screen finishes. The resend countdown runs on a java.util.Timer and reports to the UI through
 * uiHandler.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.error.server.CpyBaseErrorCodeEnum;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.ProgressDialogHelper;
import com.melmetec.tchat.view.TipDialog;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 终端的验证界面
 * 
 */
public class TerminalVerifyActivity extends BaseActivity {
	EditText securityCodeInput;
	RelativeLayout resendButton;
	TextView timerText;
	Button nextButton;
	String phoneNumber;
	String password;
	private ArrayList<CompanyIDInfor> companyList;
	LoginRequest loginRequest;
	private ProgressDialogHelper tipsDialog;
	private ImageView backButton;
	private Timer countdownTimer;
	/**
	 * Timer-thread tasks such as ResendCountdownTask send their tick messages through this
	 * handler.
	 */
	private final Handler uiHandler = new TerminalVerifyCountdownHandler(this);
	private TextView verifyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terminal_verify_layout);
		// Must run before initViews, which formats phoneNumber into the tip text.
		initIntentData();
		initViews();
		setListeners();
		registerReceivers();
	}

	private void initIntentData() {
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		password = getIntent().getStringExtra("password");
		// Created once here; showLoginDialog starts it and resetLoginState cancels it.
		timeCount = new ServerResponseTimer(60000, 1000);
	}

	private void initViews() {
		securityCodeInput = (EditText) findViewById(R.id.securityCode);
		resendButton = (RelativeLayout) findViewById(R.id.verifycode_btn);
		timerText = (TextView) findViewById(R.id.myText);
		securityCodeInput.setEnabled(false);
		nextButton = (Button) findViewById(R.id.next_btn);
		verifyText = (TextView) findViewById(R.id.mVerify);
		backButton = (ImageView) findViewById(R.id.mBack);
		backButton.setOnClickListener(new ExitClickListener(this));
		String verifyTipsStr = String.format(getResources().getString(R.string.terminal_verify_common), phoneNumber);
		verifyText.setText(verifyTipsStr);
	}

	/** 启动定时器 **/
	final void startCountdown() {
		// 先取消，再启动
		if (countdownTimer != null) {
			// Cancelling the old timer first ensures two timers never tick at once. The new task
			// runs immediately, then every 1000 ms.
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new CountdownTask(this, this), 0, 1000);
	}

	/** 停止定时器 **/
	final void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	private void setListeners() {
		resendButton.setOnClickListener(new SendVerifyCodeClickListener(this));
		nextButton.setOnClickListener(new RegisterLoginClickListener(this));
	}

	private void showLoginDialog() {
		// Marks that a server response is awaited; resetLoginState clears it again.
		isReceiveMessage = true;
		timeCount.start();
		mLoginLogingDlg = new TipDialog(this, R.style.myDialog);
		mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
		mLoginLogingDlg.setDismissable(false);
		mLoginLogingDlg.setMessageResId(R.string.processing_login);
		mLoginLogingDlg.show();
	}

	private void registerReceivers() {
		RegisterLoginController.getInstance();
		addReceiveAction(5122);// 发送验证码响应
		addReceiveAction(5124);// 验证码校验响应
		addReceiveAction(5127);// 登录响应
		addReceiveAction(5128);// 安全验证响应
	}

	// 处理通用操作
	private void resetLoginState() {
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
		if (mLoginLogingDlg != null && mLoginLogingDlg.isShowing()) {
			mLoginLogingDlg.dismiss();
			mLoginLogingDlg = null;
		}

		isReceiveMessage = false;
	}

	private void dismissTipsDialog() {
		if (tipsDialog != null) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		// This cleanup runs for every broadcast, even one that is then ignored because another
		// screen is on top.
		resetLoginState();
		dismissTipsDialog();
		Activity topActivity = ActivityStack.getInstance().getTopActivity();
		if (topActivity == null) {
			return;
		}
		if (!(topActivity instanceof TerminalVerifyActivity)) {
			return;
		}
		int actionCode = StringUtils.toInt(intent.getAction());
		String retCode = intent.getStringExtra("WiMsgRet");
		// Only the 5128 handler takes the boolean; the others compare retCode themselves.
		boolean isSuccess = "0".equals(retCode);
		switch (actionCode) {
		case 5122: // 发送验证码处理
			handleSendCodeResult(retCode);
			break;
		case 5124: // 验证码，注册到服务器
			handleVerifyResult(retCode);
			break;
		case 5127: // 登录
			handleLoginResult(retCode);
			break;
		case 5128: // 安全验证码处理
			handleSecurityCodeResult(isSuccess);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理验证码处理
	 * 
	 * @param retCode
	 */
	private void handleVerifyResult(String retCode) {
		if ("0".equals(retCode)) {
			onVerifySucceeded();
		} else {
			ServerErrorCodeManager.showServerErrorCode(retCode);
			// Re-enables the next button so the user can submit again after an error.
			nextButton.setEnabled(true);
		}
	}

	private void handleLoginResult(String retCode) {
		if ("0".equals(retCode)) {
			companyList = WiDbHelperMgr.getInstance().getContactDao().getCompanyIds();
			if (companyList == null || companyList.size() < 1) {
				onLoginSuccess();
			} else {
				onLoginSuccess();
			}
		} else if ((CpyBaseErrorCodeEnum.ERR_CPY_BASEINFO_NO_EXIST.getCode() + "").equals(retCode)) {
			App.isNetworkConnected = false;
			App.isLoggedIn = true;
			AppLoaderManager.getInstance().notifyLoader(4);
			AppLoaderManager.getInstance().startLoader();
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			showErrorDialog("登录失败");
			nextButton.setEnabled(true);
		}
	}

	private void showErrorDialog(String message) {
		ServerErrorCodeManager.showErrdlg(message);
	}

	/**
	 * 登录成功
	 */
	private void onLoginSuccess() {
		AppPreferences.saveUserName(phoneNumber);
		// The raw password goes only into MemoryCache. The persisted copy is its MD5 hex, stored
		// under the current user id.
		MemoryCache.getInstance().putValue("userPassword", password);

		RegisterLoginController loginController = RegisterLoginController.getInstance();
		String md5Pwd = loginController.md5Hex(password);
		AppPreferences.savePasswordKey(UserSession.getUserId(), md5Pwd);

		App.isNetworkConnected = false;
		AppLoaderManager.getInstance().notifyLoader(4);
		AppLoaderManager.getInstance().startLoader();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	/**
	 * 验证成功，保存账号
	 */
	private void onVerifySucceeded() {
		UserStateManager.getInstance().setLoginName(phoneNumber);
		AppPreferences.setLastAccount(phoneNumber);
		AppPreferences.saveRecentUser(phoneNumber);
	}

	/**
	 * 处理安全验证码处理
	 * 
	 * @param isSuccess
	 */
	private void handleSecurityCodeResult(boolean isSuccess) {
		// Success needs both a "0" result and stored keys; either missing shows the failure
		// dialog.
		boolean isRegistered = WiDbHelperMgr.getInstance().getKeyInfoDao().hasKeys();
		if (isSuccess && isRegistered) {
			RegisterLoginController.getInstance().onIdle();
		} else {
			showErrorDialog("登录失败");
			nextButton.setEnabled(true);
		}
	}

	/**
	 * 发送验证码自己处理
	 * 
	 * @param retCode
	 */
	private void handleSendCodeResult(String retCode) {
		if ("0".equals(retCode)) {
			PopupDialogManager.getInstance().showToast(App.appContext, getString(R.string.get_verfiy_ok));
		} else {
			ServerErrorCodeManager.showServerErrorCode(retCode);
		}
	}

	class ResendCountdownTask extends TimerTask {

		/**
		 * Starts at 60 and is decremented before sending, so the first message (what = 1) carries
		 * 59 in arg1.
		 */
		private int remainingSeconds = 60;

		@Override
		public void run() {
			remainingSeconds--;
			Message message = new Message();
			message.what = 1;
			message.arg1 = remainingSeconds;
			uiHandler.sendMessage(message);
		}
	}

}
