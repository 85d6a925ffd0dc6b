/*
 * Lets a user reset the login password by answering the security question picked by the intent
 * extra sRustId. ButtonStateWatcher enables or disables the submit button as the three fields
 * change. Submitting checks the new password and its confirmation through RegisterLoginController,
 * caps the answer at 30 characters and sends a ResetUserPwdRequest carrying an MD5 of the
 * password. The reply arrives as a broadcast whose action parses to 5157. A WiMsgRet other than
 * "0" shows the server error, plus the error panel when no question was set up. "0" clears the
 * stored login data, caches the new password and shows a relogin dialog.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.error.server.UserErrorCodeEnum;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.message.bean.PasswordProQA;
import com.melmetec.tchat.message.user.ResetUserPwdRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.KeyboardListenLinearLayout;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * 该界面主要用来通过密保问题重置密码
 * 
 */
public class WiEncryptedFindUserPwdActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {
	private EditText newPwdEdit;
	/** 忘记原密码问题的答案*/
	private EditText answerEdit;
	private EditText confirmPwdEdit;
	private ImageView backButton;
	private Button submitButton;
	private KeyboardListenLinearLayout modifyLayout;
	/**
	 * Read from the "phonenumber" extra and sent as uPhone in the reset request.
	 */
	private String phoneNumber;
	private LinearLayout errorLayout;
	private TextView questionText;
	/**
	 * A 1-based index into the encrypted_question array, sent as sRustId; 0 means no question text
	 * is shown.
	 */
	private int questionId;
	private String logTag = "WiEncryptedFindUserPwdActivity";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.encrypted_find_userpassword_layout);
		bindViews();
		bindListeners();
		initReceiver();
		showQuestion();
		super.onCreate(savedInstanceState);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		modifyLayout.setOnClickListener(this);
		// Each field has its own watcher, so the button follows whichever field was edited last.
		// Typing an answer enables it even while the password fields are empty, and emptying any
		// one field disables it.
		answerEdit.addTextChangedListener(new ButtonStateWatcher());
		newPwdEdit.addTextChangedListener(new ButtonStateWatcher());
		confirmPwdEdit.addTextChangedListener(new ButtonStateWatcher());
	}
	  
	private void closeScreen() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// The default handling already finishes the activity; closeScreen then calls finish again.
		super.onBackPressed();
		closeScreen();
	}
	
	class ButtonStateWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				submitButton.setBackgroundResource(R.drawable.loginbtn_confirm_select);
				submitButton.setEnabled(true);
			} else {
				submitButton.setBackgroundResource(R.drawable.loginbtn_confirm_default);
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

		}
	}

	private void onInputCleared() {
	}
  
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		
	}

	protected void bindViews() {
		backButton = (ImageView) findViewById(R.id.mBack);
		newPwdEdit = (EditText) findViewById(R.id.encrypted_newpwd_et);
		answerEdit = (EditText) findViewById(R.id.rl_findpassword_byverifycode);
		confirmPwdEdit = (EditText) findViewById(R.id.encrypted_makesure_pwd_et);
		submitButton = (Button) findViewById(R.id.encrypted_makesure_pwd_btn_submit);
		questionText = (TextView) findViewById(R.id.question);
		errorLayout = (LinearLayout) findViewById(R.id.rl_encrypted_erro);
		phoneNumber = getIntent().getStringExtra("phonenumber");
		modifyLayout = (KeyboardListenLinearLayout) findViewById(R.id.modify_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBack:
			onBackPressed();
			break;
		case R.id.modify_layout:
			// 点击空白区域关闭软键盘
			closeInputMethod(this);
			break;
		case R.id.encrypted_makesure_pwd_btn_submit:
			//答案提交与重置密码
			submitReset();
			break;
		}
	}
	
	private void initReceiver(){
		//初始化注册登录请求管理器，用于提交重置密码
		RegisterLoginController.getInstance();
		addReceiveAction(5157);
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		// "0" means success; any other value, including a missing one, is treated as a server
		// error code.
		String ret = intent.getStringExtra("WiMsgRet");
		Log.e("heheda", "ret:--"+ret);
		if (!"0".equals(ret)) {
			ServerErrorCodeManager.showServerErrorCode(ret);
			//重置密码时，若服务器返回用户之前未设置过忘记密码问题，则随后将适量处理
			if (ret.equals(new StringBuilder().append(UserErrorCodeEnum.ERR_NO_PASSWORD_PROTECT_QUEST.getCode()).toString())) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			switch (StringUtils.toInt(intent.getAction())) {
			case 5157:
				// The old login result and password key are cleared first. The new password is
				// then cached in plain form under "userPassword" and stored as md5Hex under the
				// current user id.
				AppPreferences.clearLoginResult();
				AppPreferences.clearPassword(UserSession.getUserId());
				//存储用户密码
				MemoryCache.getInstance().putValue("userPassword", confirmPwdEdit.getText().toString());
				String md5Pwd = RegisterLoginController.getInstance().md5Hex(confirmPwdEdit.getText().toString());
				//密码缓存
				AppPreferences.savePasswordKey(UserSession.getUserId(), md5Pwd);
				showSuccess();
				break;
			default:
				break;
			}
		}
	}
	
	private void showQuestion() {
		// For example, sRustId 2 shows questions[1], the array's second entry; 0 leaves the
		// question text unchanged.
		questionId = getIntent().getIntExtra("sRustId", 0);
		Log.e("heheda", "sRustId:--"+questionId);
		String[] questions = App.getAppContext().getResources()
				.getStringArray(R.array.encrypted_question);
		if(questionId !=0) {
		 String  question = questions[questionId-1];
		 questionText.setText(question);
		}
	}
	
	private void showSuccess(){
		// Clearing the three fields also disables the submit button through the watchers.
		PopupDialogManager.getInstance().showReloginDialog(this, "密码设置成功！", "确定");
		errorLayout.setVisibility(View.GONE);
		answerEdit.setText("");
		newPwdEdit.setText("");
		confirmPwdEdit.setText("");
	}
	
	private  void submitReset() {
		//重置密码
		String pwd = newPwdEdit.getText().toString();
		String makeSurePwd = confirmPwdEdit.getText().toString();
		String answer = answerEdit.getText().toString();
		//密码校验
		if (RegisterLoginController.getInstance().checkPassword(pwd) && RegisterLoginController.getInstance().checkPasswordMatch(pwd, makeSurePwd)) {
			//答案校验
			if (answer.length() > 30) {
				PopupDialogManager.getInstance().showToast(this, getString(R.string.checkencrypted_answer));
			} else {
				ResetUserPwdRequest request = new ResetUserPwdRequest();
				request.setuPhone(phoneNumber);
		        request.setRstType(2);
				try {
					//设置重置密码的新密码：md5编码的密码
					request.setNewPwd(CryptDecryptManagement.getInstance().md5(makeSurePwd));
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				// The request carries a single question-and-answer pair: the shown question id and
				// the typed answer.
				PasswordProQA protectQuestion = new PasswordProQA();
				protectQuestion.setsRustId(questionId);
				protectQuestion.setsAnswer(answer);
				ArrayList<PasswordProQA> sQAList = new ArrayList<PasswordProQA>();
				sQAList.add(protectQuestion);
				request.setsQAList(sQAList);
				// The result comes back as the broadcast that handleBroadcastReceiver handles.
				RegisterLoginController.getInstance().resetPassword(request);
			}
		}
	}
}
