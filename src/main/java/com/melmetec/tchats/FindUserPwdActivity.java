/*
 * Asks for the user's current password and has the server verify it before opening
 * WiModifyUserPwdSettingActivity. submitPassword sends the text through RegisterLoginController
 * only when checkPassword accepts it and it is not empty. The answer arrives as broadcast 5175. A
 * result of "0" opens the next screen with a slide animation and closes this one. The
 * wrong-password code shows a warning that five failures lock it for the day, and any other code
 * goes to ServerErrorCodeManager.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.error.server.UserErrorCodeEnum;
import com.melmetec.tchat.util.StringUtils;
import com.valtetro.yunkang.R;

public class FindUserPwdActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {
	private EditText pwdInput;

	private String TAG = "FindUserPwdActivity";

	private ImageView backButton;

	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout, views, listeners and receiver action are all set up before super.onCreate
		// runs.
		this.setContentView(R.layout.encrypted_find_setting_userpassword_layout);
		this.bindViews();
		this.setListeners();
		this.registerReceivers();
		super.onCreate(savedInstanceState);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
	}

	// 关闭当前页面
	private void closeActivity() {
		this.finish();
	}

	// 捕获物理键返回事件的响应函数
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}

	private void checkValue() {
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	protected void bindViews() {
		backButton = (ImageView) this.findViewById(R.id.mBack);
		this.pwdInput = (EditText) this
				.findViewById(R.id.encrypted_pwd_et);
		this.submitButton = (Button) this
				.findViewById(R.id.encrypted_find_submit_btn);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBack:
			onBackPressed();
			break;
		case R.id.encrypted_find_submit_btn:
			this.submitPassword();
			break;
		}
	}

	private void registerReceivers() {
		RegisterLoginController.getInstance();
		// Only the verify-result action 5175 is registered.
		this.addReceiveAction(5175);
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null)
			return;
		final String retVal = intent.getStringExtra("WiMsgRet");
		final int action = StringUtils.toActionId(intent.getAction());

		// Results for any action other than 5175 are dropped with no message.
		switch (action) {
		case 5175: {
			if ("0".equals(retVal)) {
				startActivity(new Intent(FindUserPwdActivity.this, WiModifyUserPwdSettingActivity.class));
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
				
			} else if((UserErrorCodeEnum.ERR_PHONE_PWD_ERROR.getCode() + "").equals(retVal)){
				// The enum's numeric code is turned into a string so it can be compared with the
				// string result extra.
				ServerErrorCodeManager.showErrdlg("密码错误,超过5次当日将被锁定");
			} else {
				ServerErrorCodeManager.showServerErrorCode(retVal);
			}
		}
			break;
		}
	}

	private void submitPassword() {
		String pwd = this.pwdInput.getText().toString();
		// Input that checkPassword rejects, or that is empty, never reaches the server, and no
		// message is shown here.
		if (RegisterLoginController.getInstance().checkPassword(pwd) && !TextUtils.isEmpty(pwd)) {
			RegisterLoginController.getInstance().verifyPassword(pwd);
		}
	}
}
