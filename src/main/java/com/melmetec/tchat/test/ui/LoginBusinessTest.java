/*
 * Runs a test login. The typed password is MD5-hashed and sent with the account in a LoginRequest
 * over MessageBus. A non-dismissable loading dialog and a 60-second timer are shown until a reply
 * arrives. Replies reach handleMessage and count only while isReceiveMessage is set and their seq
 * matches the stored request. closeTimeCount then stops the timer, hides the dialog and clears the
 * flag; on success the result field stays empty, and any other reply writes a failure text.
 */
package com.melmetec.tchat.test.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.message.user.LoginResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.TipDialog;
import com.melmetec.tchats.App;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

import java.security.NoSuchAlgorithmException;

/**
 * 
 * 类说明：登录测试类
 * 
 * 
 */
public class LoginBusinessTest extends BaseActivity implements OnClickListener, UIModelListener {

	private Button loginBtn; // 登录按钮
	private EditText mResult; // 结果

	private String mPwdMD5 = ""; // MD5加密
	private String mPwd = ""; // 密码
	private LoginRequest loginRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_business_test);

		// Created here for the first send; closeTimeCount nulls it after each reply, so login
		// builds a new one when needed.
		timeCount = new ServerResponseTimer(60000, 1000);
		setModelType(4);
		MessageBus.getDefault().register(this);
		findView();
	}

	private EditText eAccount;
	private EditText ePassword;

	/**
	 * 寻找控件
	 */
	private void findView() {
		loginBtn = (Button) this.findViewById(R.id.loginBtn);
		mResult = (EditText) this.findViewById(R.id.mResult);
		eAccount = (EditText) this.findViewById(R.id.eAccount);
		ePassword = (EditText) this.findViewById(R.id.ePassword);
		loginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			login();
			break;
		}
	}

	/**
	 * 登陆
	 */
	public void login() {
		mResult.setText("");
		loginRequest = getLoginRequest();
		if (loginRequest == null || loginRequest.getUserPwd() == null)
			return;
		// On a return of 0 only the network toast shows; nothing is armed, so no reply is
		// processed.
		if (MessageBus.getDefault().postMsgToControllerSendModel(loginRequest) == 0) {
			PopupDialogManager.getInstance().showToast(App.appContext,
					App.appContext.getResources().getString(R.string.check_net_setting));
		} else {
			isReceiveMessage = true;
			if (timeCount == null)
				timeCount = new ServerResponseTimer(60000, 1000);
			timeCount.start();
			mLoginLogingDlg = new TipDialog(this, R.style.myDialog);
			mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
			mLoginLogingDlg.setDismissable(false);
			mLoginLogingDlg.setMessageResId(R.string.processing_login);
			mLoginLogingDlg.show();

		}
	}

	/**
	 * 返回登陆请求
	 * 
	 * @return
	 */
	public LoginRequest getLoginRequest() {
		try {
			// mPwd is read from ePassword and hashed here.
			mPwd = ePassword.getText().toString();
			// If MD5 is unavailable, mPwdMD5 keeps its previous value, which is the empty string
			// before the first successful hash.
			mPwdMD5 = CryptDecryptManagement.getInstance().md5(mPwd);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return new LoginRequest(eAccount.getText().toString(), mPwdMD5, null);
	}

	@Override
	public void handleMessage(WiMessage message) {
		handlerLoginResult(message);
	}

	/**
	 * 处理服务器相应的结果
	 * 
	 * @param message
	 */
	private void handlerLoginResult(WiMessage message) {
		if (isReceiveMessage) {
			if (message != null && loginRequest != null) {
				// loginRequest is replaced on every login, so a reply to an earlier request fails
				// this seq check and is only logged.
				if (loginRequest.getSeq().equals(message.getSeq()))
					handlerSeqOnSame(message);
				else
					Logger.debug("time not same");
			}
		} else {
			Logger.debug("isReceiveMessage---->false");
		}
	}

	/**
	 * seq相同情况的处理
	 * 
	 * @param message
	 */
	private void handlerSeqOnSame(WiMessage message) {
		// A reply with ret "0" is cast to LoginResult but not used further, leaving the result
		// field as login cleared it.
		if (message != null && message.getRet().equals("0")) {
			LoginResult loginResult = (LoginResult) message;
		} else {
			mResult.setText("登录失败!");
		}
		closeTimeCount();
	}

	/**
	 * 关闭超时定时器和登陆提示框
	 */
	private void closeTimeCount() {
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
		// The dialog is dismissed and released only while still showing; otherwise the reference
		// stays until the next login replaces it.
		if (mLoginLogingDlg != null && mLoginLogingDlg.isShowing()) {
			mLoginLogingDlg.dismiss();
			mLoginLogingDlg = null;
		}
		isReceiveMessage = false;
	}
}
