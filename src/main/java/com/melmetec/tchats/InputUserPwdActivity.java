/*
 * Screen that asks for the current password and has the server verify it. Tapping send with a
 * non-empty entry calls RegisterLoginController.verifyPassword, and the answer comes back later as
 * a broadcast whose action is 5175. handleBroadcastReceiver reads the result code from the
 * "WiMsgRet" extra. On "0" it opens WiCreateOrResetGesturePwdActivity and closes this screen;
 * otherwise it shows a wrong-password dialog or the general server-error message.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.error.server.UserErrorCodeEnum;
import com.melmetec.tchat.util.StringUtils;
import com.valtetro.yunkang.R;

/**
 * 输入密码界面
 */
public class InputUserPwdActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "InputUserPwdActivity";

	// -------------------------------------------------------------------------
	// 变量
	// -------------------------------------------------------------------------

	/** 编辑框 **/
	private EditText pwdInput;

	/** 发送 **/
	private TextView sendButton;
	
	/** 返回 **/
	private ImageView backButton;
	
	/** 标题 **/
	private TextView titleView;

	// -------------------------------------------------------------------------
	// 重要方法
	// -------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.input_pwd);

		initViews();

		// 监听事件
		setListeners();

		// Subscribes to action 5175 so that handleBroadcastReceiver gets the verification result
		// started from onClick.
		addReceiveAction(5175);
	}

	/** 初始化界面 */
	private void initViews() {
		this.backButton = (ImageView) findViewById(R.id.messageBack);
		this.pwdInput = (EditText) findViewById(R.id.edt_pwd);
		this.sendButton = (TextView) findViewById(R.id.mSender);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setTextColor(getResources().getColor(R.color.white));
		sendButton.setText(getResources().getText(R.string.next));
		this.titleView = (TextView) findViewById(R.id.detailtag);
		titleView.setText(getResources().getString(R.string.hand_pass_title1));
	}

	/** 监听事件*/
	private void setListeners() {
		this.backButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// -------------------------------------------------------------------------
	// 重要方法
	// -------------------------------------------------------------------------

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {

		super.handleBroadcastReceiver(context, intent);

		if (context == null || intent == null) {

			return;

		}
		// The broadcast action string is parsed to an int, so the switch can match it against
		// 5175.
		int action = StringUtils.toInt(intent.getAction());
		String result = intent.getStringExtra("WiMsgRet");
		
		switch (action) {
			case 5175:{
				// "0" means success; the next screen gets mode_key 0 and mInto 10 as its start
				// parameters.
				if("0".equals(result)){
					Intent intent1=new Intent(this, WiCreateOrResetGesturePwdActivity.class);
					intent1.putExtra("mode_key", 0);
					intent1.putExtra("mInto", 10);
					startActivity(intent1);
					finish();
					// Set right after finish, this replaces the default transition with a
					// slide-left animation.
					this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else if((UserErrorCodeEnum.ERR_PHONE_PWD_ERROR.getCode()+"").equals(result)){
					ServerErrorCodeManager.showErrdlg("密码错误");
				}else{
					ServerErrorCodeManager.showServerErrorCode(result);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.messageBack:{
			finish();
			break;
		}
		case R.id.mSender:{
			String pwd = pwdInput.getText().toString();
			// An empty entry never reaches the server; the user only gets a toast asking for the
			// password.
			if(!TextUtils.isEmpty(pwd)){
				RegisterLoginController.getInstance().verifyPassword(pwd);
			}else{
				toast(R.string.input_password);
			}
			break;
		}
		default:
			break;
		}
	}
}
