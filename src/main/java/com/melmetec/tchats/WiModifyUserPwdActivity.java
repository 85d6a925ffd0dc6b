/*
 * Password-change screen. The next button checks the old, new and confirm fields through
 * RegisterLoginController and then asks it to change the password; the result comes back as
 * broadcast action 5155. On success the new password is kept in MemoryCache, its md5Hex digest is
 * saved under the current user id, and the user is sent back to login.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

public class WiModifyUserPwdActivity extends BaseActivity implements View.OnClickListener {

	private String tag = "WiModifyUserPwdActivity";
	private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
	private ImageView backImage;
	private Button nextButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wimodify_pwd_edit);
		this.registerReceiveActions();
		this.bindViews();
		this.bindListeners();
	}
	
	private void registerReceiveActions() {
		RegisterLoginController.getInstance();
		addReceiveAction(5155);
	}
	

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null)
			return;
		// The return code is checked before the action, so any non-"0" code shows the server error
		// and the method stops there.
		String retCode = intent.getStringExtra("WiMsgRet");
		if (!"0".equals(retCode)) {
			ServerErrorCodeManager.showServerErrorCode(retCode);
			return;
		}
		int action = StringUtils.toInt(intent.getAction());

		switch (action) {
		case 5155: // 修改密码结果
			RegisterLoginController.getInstance().onPasswordModified();
			// Reads the current text of the new-password field when the result arrives, not the
			// text as it was when the form was submitted.
			MemoryCache.getInstance().putValue("userPassword", newPwdEdit.getText().toString());
			String pamd5 = RegisterLoginController.getInstance().md5Hex(newPwdEdit.getText().toString());
			// 保存用户登录密码
			AppPreferences.saveUserPassword(UserSession.getUserId(), pamd5);
			onPasswordChanged();
			break;
		}

	}

	private void onPasswordChanged() {
		PopupDialogManager.getInstance().showToast((Context) this, "\u4fee\u6539\u6210\u529f");
		// Shows the toast, then hands off to UserStateManager to return to the login screen.
		UserStateManager.getInstance().backToLogin(this);
	}
	/**
	 * 查找View
	 */
	private void bindViews() {

		oldPwdEdit = (EditText) findViewById(R.id.old_pwd_et);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd_et);
		confirmPwdEdit = (EditText) findViewById(R.id.makesure_pwd_et);
		nextButton = (Button) findViewById(R.id.next_btn);
		backImage = (ImageView) findViewById(R.id.messageBack);
		TextView titleView = (TextView) findViewById(R.id.detailtag);
		titleView.setText("\u5bc6\u7801\u4fee\u6539");
	}

	/**
	 * 绑定点击监听处理
	 */
	private void bindListeners() {
		backImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回按钮的处理
		case R.id.messageBack:
			finish();
			break;
		// 下一步
		case R.id.next_btn:
			changePwdBigin();
			break;
		}
	}

	private void changePwdBigin() {
		String oldPassword = oldPwdEdit.getText().toString();
		String newPassword = newPwdEdit.getText().toString();
		String confirmText = this.confirmPwdEdit.getText().toString();

		// Stops without a request at the first failed check. In order: the old and new passwords
		// each pass checkPassword, the new one matches the confirm text, and checkNewPassword
		// accepts the new one against the old.
		if (!RegisterLoginController.getInstance().checkPassword(oldPassword)
				|| !RegisterLoginController.getInstance().checkPassword(newPassword)
				|| !RegisterLoginController.getInstance().checkPasswordMatch(newPassword, confirmText)
				|| !RegisterLoginController.getInstance().checkNewPassword(newPassword, oldPassword)) {
			return;
		}

		// Passes the confirm text, which checkPasswordMatch has just accepted against the new
		// password.
		RegisterLoginController.getInstance().modifyPassword(oldPassword, confirmText);
	}


}
