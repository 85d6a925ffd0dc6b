/*
 * Collects a phone number for password recovery and sends the user to the next step according to
 * the "findpasswordtype" extra. For the security-question type, Next asks RegisterLoginController
 * to load the questions. The screen then waits for broadcast action 5156, and on success opens
 * WiEncryptedFindUserPwdActivity with the phone number and the question's sRustId. For any other
 * type, Next opens WiResetUserPwdActivity directly with the phone number. A number is acted on
 * only after checkTelephone accepts it.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.message.bean.PwProtectQuestion;
import com.melmetec.tchat.util.IntentActionUtil;
import com.valtetro.yunkang.R;

import java.io.Serializable;

public class WiInputPhoneFindUserPwdActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView backButton;
	private EditText phoneInput;
	private String phoneNumber;
	private int rustId;
	private PwProtectQuestion pwProtectQuestion;
	/**
	 * This stays −1 when the extra is absent, which the Next handler treats the same as the SMS
	 * type.
	 */
	private int findPasswordType = -1;
	Button nextButton;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound and receive actions registered before super.onCreate runs.
		setContentView(R.layout.encrypted_inputphone_userpassword_layout);
		initViews();
		bindClickListeners();
		registerReceiveActions();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.mBack);
		phoneInput = (EditText) findViewById(R.id.rl_inputphone_find);
		nextButton=(Button)findViewById(R.id.btn_inputphone_findpassword_next);
		findPasswordType = getIntent().getIntExtra("findpasswordtype", -1);
	}
	
	
	private void registerReceiveActions(){
		// The returned instance is discarded, so only the call's side effects matter before the
		// action is registered.
		RegisterLoginController.getInstance();
		addReceiveAction(5156);
	}
	
	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		// Unlike the other screens, this override does not call the base handler.
		if(context==null||intent==null){
			return;
		}
		String msgRet = intent.getStringExtra("WiMsgRet");
		Log.e("heheda", "ret:--"+msgRet);
		// A missing WiMsgRet fails this check too, because only the exact string "0" counts as
		// success.
		if(!"0".equals(msgRet)){
			ServerErrorCodeManager.showServerErrorCode(msgRet);
			return ;
		}
		// Action 5156 must match the id registered in registerReceiveActions.
		int receiveAction = IntentActionUtil.toActionId(intent.getAction());
		switch (receiveAction) {
		case 5156:
			handleQuestionResult(intent);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Ignores extras that are missing or of another type, so nothing happens unless a
	 * PwProtectQuestion arrived.
	 */
	private void handleQuestionResult(Intent intent){
		if(intent!=null){
			Serializable ser = intent.getSerializableExtra("questionObject");
			if(ser != null && (ser instanceof PwProtectQuestion)){
				pwProtectQuestion = (PwProtectQuestion)ser;
				if(pwProtectQuestion !=null){
					rustId = pwProtectQuestion.getsRustId();
					Log.e("heheda", "sRustId:processGetQuestionListResult"+rustId);
					Intent encryptedIntent=new Intent(WiInputPhoneFindUserPwdActivity.this,
							WiEncryptedFindUserPwdActivity.class);
					// phoneNumber is the value captured by the last Next click, so it is null if
					// this broadcast arrives before any click.
					encryptedIntent.putExtra("phonenumber", phoneNumber);
					encryptedIntent.putExtra("sRustId", rustId);
					startActivity(encryptedIntent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		}
	}
	
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The watcher is built with this activity.
		phoneInput.addTextChangedListener(new InputPhoneTextWatcher(this));
		
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {// 设置点击事件
		case R.id.mBack:// 返回
			onBackPressed();
			break;
		case R.id.btn_inputphone_findpassword_next://下一步
			// The number is trimmed and stored in the field so that handleQuestionResult can pass
			// it on later.
			phoneNumber = phoneInput.getText().toString().trim();
			if(RegisterLoginController.getInstance().checkTelephone(phoneNumber)){
				// Only the security-question type waits for a broadcast. Every other type opens
				// the reset screen at once.
				if(findPasswordType == WiFindUserPwdActivity.FIND_TYPE_ENCRYPTED){
					RegisterLoginController.getInstance().loadPwdProtectQuestions(phoneNumber);
				}else{
					intent = new Intent(WiInputPhoneFindUserPwdActivity.this,
							WiResetUserPwdActivity.class);
					intent.putExtra("phonenumber", phoneNumber);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
			break;
		default:
			break;
		}
	}
}
