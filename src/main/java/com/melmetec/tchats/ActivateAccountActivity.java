/*
 * Runs the account activation form, with the phone field pre-filled from the "phoneNumber" intent
 * extra, plus password, confirm-password and security-code fields, a request-code button and a
 * next-step button. requestVerifyCode shows a loading dialog and queues a phone check on
 * HttpVolley, and sendVerificationCode queues the send request; the callback classes handle the
 * responses. startCountdown runs a CountdownTask on a Timer thread, which posts the seconds left
 * to countdownHandler once a second until stopCountdown cancels it; onDestroy calls stopCountdown.
 * Text watchers switch the next-step button on and off, and onFocusChange records the focused
 * field in focusState.
 */
package com.melmetec.tchats;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.CheckPhoneVolleyRequest;
import com.melmetec.tchat.http.ss.request.SendVerificationCodeVolleyRequest;
import com.valtetro.yunkang.R;

import java.util.Timer;
import java.util.TimerTask;

public class ActivateAccountActivity extends BaseActivity implements View.OnFocusChangeListener {

	private RelativeLayout registerLayout;
	private ImageView backButton;

	EditText phoneEdit, pwdEdit, securityCodeEdit;
	private EditText confirmPwdEdit;
	
	private Button successButton;
	RelativeLayout verifyCodeLayout; // 获取验证码
	RelativeLayout topLayout;
	TextView hintText;
	CheckBox agreeCheck;
	private TextView agreementText;
	String sentPhone;
	int codeDuration;
	String verifyCode;
	private String phoneNumber;

	protected CountdownTask countdownTask;

	private Timer countdownTimer;
	private final Handler countdownHandler = new CountdownHandler(this);

	private int focusState = -1; // -1表示无焦点，1表示手机号焦点，2表示密码框焦点，3表示确认密码焦点，4表示验证码焦点
	boolean autoScroll = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and every view is found and wired before super.onCreate is called, so
		// the views already exist when the base class's onCreate runs.
		setContentView(R.layout.activate_account_layout);

		phoneNumber = getIntent().getStringExtra("phoneNumber");
		initViews();
		initListeners();
		bindTextWatchers();
		super.onCreate(savedInstanceState);
	}

	protected void initViews() {
		registerLayout = (RelativeLayout) findViewById(R.id.register_layout);
		backButton = (ImageView)findViewById(R.id.mBack);
		phoneEdit = (EditText) findViewById(R.id.phoneNumber);
		phoneEdit.setText(phoneNumber);
		pwdEdit = (EditText) findViewById(R.id.pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.confirmPwd);
		securityCodeEdit = (EditText) findViewById(R.id.securityCode);
		verifyCodeLayout = (RelativeLayout) findViewById(R.id.verifycode_btn);
		successButton=(Button)findViewById(R.id.successBtn);
		hintText = (TextView) findViewById(R.id.myText);
		agreeCheck = (CheckBox) findViewById(R.id.agree);
		agreementText = (TextView)findViewById(R.id.agreement);
		topLayout = (RelativeLayout) findViewById(R.id.topRelative);

		securityCodeEdit.setEnabled(false);
		verifyCodeLayout.setVisibility(View.VISIBLE);
	}

	protected void initListeners() {
		agreementText.setOnClickListener(new AgreementClickListener(this));
		backButton.setOnClickListener(new ActivateClickListener(this));
		phoneEdit.setOnTouchListener(new ActivateAccountTouchListener(this));
		pwdEdit.setOnTouchListener(new ActivateAccountTouchHideListener(this));
		confirmPwdEdit.setOnTouchListener(new ConfirmPwdTouchListener(this));
		securityCodeEdit.setOnTouchListener(new OpenInputMethodTouchListener(this));

		securityCodeEdit.setOnFocusChangeListener(this);
		pwdEdit.setOnFocusChangeListener(this);
		confirmPwdEdit.setOnFocusChangeListener(this);
		verifyCodeLayout.setOnClickListener(new ActivateVerifyCodeClickListener(this));
		successButton.setOnClickListener(new NextStepClickListener(this));
		registerLayout.setOnTouchListener(new ActivateTouchListener(this));
	}

	/**
	 * Acts only when the input method manager reports no active input. It then force-shows the
	 * keyboard for the currently focused view; v serves only as a null guard.
	 */
	public void openInputMethod(View v) {
		if (v == null) {
			return;
		}
		InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (m != null) {
			if (!m.isActive()) {
				m.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
			}
		}
	}

	// 获取验证码
	public void requestVerifyCode(String phone) {
		// The loading dialog can be cancelled by the user. The check callback is built with the
		// same phone number that is sent in the request.
		this.showCanceableLoadingDlg("正在获取验证码...");
		CheckPhoneVolleyRequest request = new CheckPhoneVolleyRequest(phone, new ActivateCheckPhoneCallback(this, phone));
		HttpVolley.addRequest(request.getRequest());
	}

	// 发送验证码
	final void sendVerificationCode(String phone, int held) {
		// held is passed unchanged to the request, and the response goes to
		// SendVerificationCodeCallback.
		SendVerificationCodeVolleyRequest request = new SendVerificationCodeVolleyRequest(phone, held, new SendVerificationCodeCallback(this));
		HttpVolley.addRequest(request.getRequest());
	}

	// 开始倒数
	final void startCountdown() {
		// Cancelling any running timer and task first means a second request cannot leave two
		// countdowns posting to the handler.
		stopCountdown();

		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		countdownTimer = new Timer();
		countdownTask = new CountdownTask();
		// A delay of 0 and a period of 1000 ms make the first tick run at once, then one tick per
		// second. The task never stops by itself, so it keeps running until stopCountdown cancels
		// it.
		countdownTimer.schedule(countdownTask, 0, 1000L);
	}

	// 停止倒数
	final void stopCountdown() {
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled here and
		// startCountdown always creates new ones.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the timer thread so it no longer posts messages to countdownHandler once the
		// screen is gone.
		this.stopCountdown();
	}

	final void closeActivity() {
		this.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus is handled; losing focus leaves focusState at the last focused field.
		if (hasFocus) {
			// Phone and password focus turn autoScroll off, and confirm-password leaves it as it
			// is. The code field posts ActivateFocusRunnable so it runs after the current focus
			// event finishes.
			switch (v.getId()) {

			case R.id.phoneNumber:
				focusState = 1;
				this.autoScroll = false;
				break;

			case R.id.pwd:
				focusState = 2;
				this.autoScroll = false;
				break;

			case R.id.confirmPwd:
				focusState = 3;
				break;

			case R.id.securityCode:
				focusState = 4;
				new Handler().post(new ActivateFocusRunnable(this));
				break;
			}
		}
	}
	/**
	 * Each watcher looks only at its own field, so the button follows the field edited last.
	 * Typing one character in any field enables it, and clearing the code field disables it even
	 * if the other three are filled.
	 */
	private class InputTextWatcher implements TextWatcher {
		private CharSequence lastText;
		@Override
		public void afterTextChanged(Editable s) {
			if(s != null && s.length() != 0) {
				successButton.setTextColor(getResources().getColor(R.color.white));
				successButton.setEnabled(true);
			}
			else {
				successButton.setTextColor(getResources().getColor(R.color.white_half));
				successButton.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			this.lastText = s;
		}
	}
	/**
	 * Runs after initViews, so setting the pre-filled phone number does not fire a watcher. Until
	 * the first edit, the next-step button keeps the state it has in the layout.
	 */
	private void bindTextWatchers() {
		phoneEdit.addTextChangedListener(new InputTextWatcher());
		pwdEdit.addTextChangedListener(new InputTextWatcher());
		confirmPwdEdit.addTextChangedListener(new InputTextWatcher());
		securityCodeEdit.addTextChangedListener(new InputTextWatcher());
	}

	/**
	 * Runs on the Timer's own thread and never touches views. Each tick is handed to
	 * countdownHandler as a message with what = 1 and the seconds left in arg1.
	 */
	private class CountdownTask extends TimerTask {

		/**
		 * The count is decremented before it is sent, so the first message carries 119, the next
		 * 118, and so on.
		 */
		private int countdownSeconds = 120;

		@Override
		public void run() {
			countdownSeconds--;

			final Message msg = new Message();
			msg.what = 1;
			msg.arg1 = countdownSeconds;
			ActivateAccountActivity.this.countdownHandler.sendMessage(msg);
		}
	}
}
