/*
 * A screen for changing the bound phone number. A send-code tap first checks the number with
 * CheckPhoneVolleyRequest; sendVerificationCode() is the follow-up step that asks for the SMS
 * code, with a needverify flag. changePhone() sends the new number together with the code. While
 * waiting, a Timer posts a message once per second to ChangePhoneCountdownHandler, with the
 * seconds remaining in arg1. Both input fields share one kind of watcher that enables or disables
 * the confirm button.
 */
package com.melmetec.tchats.ss;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.ChangePhoneVolleyRequest;
import com.melmetec.tchat.http.ss.request.CheckPhoneVolleyRequest;
import com.melmetec.tchat.http.ss.request.SendVerificationCodeVolleyRequest;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * @ClassName:  SsSettingSafeChangePhoneActivity 
 * @Description: 安全设置-修改绑定手机 
 */
public class SsSettingSafeChangePhoneActivity extends BaseActivity {
	private VNewTitleBar titleBar;
	RelativeLayout rootLayout;
	EditText newPhoneEdit;
	EditText codeEdit;
	TextView countdownText;
	RelativeLayout sendCodeLayout;
    private Button confirmButton;
    String verifyPhone;
    String verifyCode;
    int verifyType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ss_setting_safe_changephone);
        findViews();
        initTitleBar();
        bindListeners();
        addTextWatchers();
		// The views, title bar, listeners and watchers are set up before super.onCreate is called.
		super.onCreate(savedInstanceState);
	}

	protected void findViews() {
	    rootLayout = (RelativeLayout) findViewById(R.id.register_layout);
	    newPhoneEdit = (EditText) findViewById(R.id.safe_newphone_edt);
	    codeEdit = (EditText) findViewById(R.id.safe_code_edt);
	    sendCodeLayout = (RelativeLayout) findViewById(R.id.verifycode_btn);
        confirmButton = (Button) findViewById(R.id.successBtn);
        countdownText = (TextView) findViewById(R.id.myText);
        // The code field starts disabled; it is not enabled anywhere in this class.
        codeEdit.setEnabled(false);
    }

    protected void initTitleBar() {
        titleBar = (VNewTitleBar) findViewById(R.id.titleViewBar);
        titleBar.setTitle(getResources().getString(R.string.yk_safe_phone));
        titleBar.setCenterViewHidden();
        titleBar.setRightHidden(8);
        titleBar.setOnTitleListener(new ChangePhoneDialogListener(this));
    }
    
    protected void bindListeners() {
        newPhoneEdit.setOnTouchListener(new ChangePhoneTouchListener(this));
        codeEdit.setOnTouchListener(new ChangePhoneFocusTouchListener(this));
        sendCodeLayout.setOnClickListener(new ChangePhoneSubmitListener(this));
        confirmButton.setOnClickListener(new ChangePhoneConfirmListener(this));
        rootLayout.setOnTouchListener(new ChangePhoneBlankTouchListener(this));
    }
    
    /**
     * 打开输入法
     */
    public void openInputMethod(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                boolean isOpen = imm.isActive();
                // Forces the keyboard up for the current focus only when the input method manager
                // does not report itself active. A null view does nothing.
                if (!isOpen) {
                    imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
                }
            }
        }
    }
    /**
     * 请求获取短信验证吗
     * @param phone
     */
    public void requestVerifyCode(String phone) {
        showLoadingDlg("正在获取验证码...");
        // The phone number is given to the callback as well, so the next step can reuse it.
        HttpVolley.addRequest(new CheckPhoneVolleyRequest(phone,
                new CheckPhoneResponseCallback(this, phone)).getRequest()); // 获取短信验证码
    }
    /**
     *  真正要发送短信验证的网络请求
     * @param phone
     * @param needverify
     */
    final void sendVerificationCode(String phone, int needverify) {
        HttpVolley.addRequest(new SendVerificationCodeVolleyRequest(phone, needverify,
                new SendVerificationCodeCallback(this)).getRequest()); // 获取短信验证码
    }
    /**
     * 发送修改绑定手机的请求
     * @param newPhone
     * @param code
     */
    protected void changePhone(String newPhone, String code) {
        HttpVolley.addRequest(new ChangePhoneVolleyRequest(newPhone, code,
                new ChangePhoneResponseCallback(this)).getRequest());
    }
    
    /**
     * 开始验证码倒数计算任务
     */
    final void startCountdown() {
        // Any running countdown is cancelled first, so repeated sends never leave two timers
        // posting messages.
        stopCountdown();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        countdownTask = new CountdownTask();
        // The first tick runs at once, then one runs every 1000 ms.
        timer.schedule(countdownTask, 0, 1000);
    }

    /**
     * 结束验证码倒数任务
     */
    final void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer when the screen is destroyed, so no more countdown messages are posted
        // to the handler.
        stopCountdown();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes the screen after the default back handling.
        closeActivity();
    }
    
    private class CountdownTask extends TimerTask {
        private int secondsLeft = 120;

        @Override
        public void run() {
            // Decremented before posting, so the messages carry 119, 118 and so on. The task
            // itself has no lower bound and keeps counting until it is cancelled.
            secondsLeft--;
            Message message = new Message();
            // Message code 1 marks a countdown tick for ChangePhoneCountdownHandler.
            message.what = 1;
            message.arg1 = secondsLeft;
            handler.sendMessage(message);
        }
    }
    /**
     *  增加输入框监听器
     */
    private void addTextWatchers() {
        newPhoneEdit.addTextChangedListener(new InputWatcher());
        // Separate watcher instances, but both drive the same confirm button.
        codeEdit.addTextChangedListener(new InputWatcher());
    }
    private final Handler handler = new ChangePhoneCountdownHandler(this);
    protected CountdownTask countdownTask; // 更新验证码显示的任务
    int codeCountdown;
    private Timer timer;

    /**
     * 
     * @ClassName:  InputWatcher
     * @Description:  输入文本框监听类 
     */
    private class InputWatcher implements TextWatcher {
        private CharSequence lastText;

        @Override
        public void afterTextChanged(Editable s) {
            // The button follows whichever field changed last. For example, clearing the code
            // field disables confirm even when the phone field is filled.
            if (s == null || s.length() == 0) {
                SsSettingSafeChangePhoneActivity.this.confirmButton.setTextColor(getResources()
                        .getColor(R.color.white_half));
                confirmButton.setEnabled(false);
            } else {
                SsSettingSafeChangePhoneActivity.this.confirmButton.setTextColor(getResources()
                        .getColor(R.color.white));
                confirmButton.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
        }
    }
}
