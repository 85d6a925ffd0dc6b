/*
 * Times a phone-number check against the server. A click validates the typed number, builds a
 * CheckPhoneNumberRequest and posts it over MessageBus, then shows a loading dialog while a
 * 60-second timer runs. The activity registers on MessageBus in onCreate, and each reply reaches
 * handleMessage. A reply is accepted only while isReceiveMessage is set and its seq equals the
 * stored request's seq. closeTimeCount then cancels the timer, dismisses the dialog and clears the
 * flag, so later replies are only logged.
 */
package com.melmetec.tchat.test.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.user.CheckPhoneNumberRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.InputValidator;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.TipDialog;
import com.melmetec.tchats.App;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

/**
 * 
 * 该类功能描述：手机验证测试
 * 
 * 
 */
public class GetPhoneNumber extends BaseActivity implements OnClickListener, UIModelListener {

	private Button loginBtn; // 登录按钮
	private EditText mResult; // 结果
	private EditText eAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getphonenumber_test);
		setModelType(25);
		MessageBus.getDefault().register(this);
		findView();
	}

	private void findView() {
		loginBtn = (Button) this.findViewById(R.id.loginBtn);
		mResult = (EditText) this.findViewById(R.id.mResult);

		eAccount = (EditText) this.findViewById(R.id.eAccount);

		loginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			// startTime is taken before validation, so the reported server time also covers
			// validation, request construction and posting.
			startTime = System.currentTimeMillis();
			registerCellphoneBegin();
			break;
		}
	}

	private CheckPhoneNumberRequest checkPhoneNumberRequest;
	private String register_cellphone = "";// 手机号码
	private long startTime;
	private long endTime;
	private long structureTime;

	/**
	 * 注册之前首先验证手机号码是否输入正确
	 */
	private void registerCellphoneBegin() {
		closeInputMethod(this);
		// 验证手机号码
		register_cellphone = eAccount.getText().toString();
		// Result 1 shows the empty-number message, 2 and 3 both show the wrong-number message, and
		// any other value sends the request.
		int rest = InputValidator.validatePhoneNumber(register_cellphone);
		if (rest == 1) {
			PopupDialogManager.getInstance().showToast(App.appContext,
					App.appContext.getResources().getString(R.string.register_telephone_nonull));
		} else if (rest == 2) {
			PopupDialogManager.getInstance().showToast(App.appContext,
					App.appContext.getResources().getString(R.string.register_telephone_wrong));
		} else if (rest == 3) {
			PopupDialogManager.getInstance().showToast(App.appContext,
					App.appContext.getResources().getString(R.string.register_telephone_wrong));
		} else {
			registerCellphone();
		}
	}

	/**
	 * 注册手机号码
	 */
	private void registerCellphone() {
		long begin = System.currentTimeMillis();
		checkPhoneNumberRequest = new CheckPhoneNumberRequest(register_cellphone);
		// structureTime covers only building the request object, not posting it.
		structureTime = System.currentTimeMillis() - begin;
		// A return of 0 only shows the network toast; no timer, dialog or flag is armed, so any
		// reply is ignored.
		if (MessageBus.getDefault().postMsgToControllerSendModel(checkPhoneNumberRequest) == 0) {
			PopupDialogManager.getInstance().showToast(App.appContext,
					App.appContext.getResources().getString(R.string.check_net_setting));
		} else {
			isReceiveMessage = true;
			timeCount = new ServerResponseTimer(60000, 1000);
			timeCount.start();
			// An earlier dialog is dismissed first, so repeated sends leave only one on screen.
			if (mLoginLogingDlg != null) {
				mLoginLogingDlg.dismiss();
				mLoginLogingDlg = null;
			}
			mLoginLogingDlg = new TipDialog(this, R.style.myDialog);
			mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
			mLoginLogingDlg.setMessageResId(R.string.check_phone_number);
			mLoginLogingDlg.show();
		}
	}

	/**
	 * 手机验证结果
	 * 
	 * @param message
	 */
	private void handlerCheckPhoneNumberResult(WiMessage message) {
		// A null message also falls to the else branch and logs the flag message.
		if (message != null && isReceiveMessage) {
			if (checkPhoneNumberRequest != null) {
				// checkPhoneNumberRequest is replaced on every send, so matching seq drops replies
				// to earlier requests.
				if (checkPhoneNumberRequest.getSeq().equals(message.getSeq())) {
					handlerSeqOnSameInCheckPhone(message);
				} else {
					Logger.debug("time not same");
				}
			}
		} else {
			Logger.debug("isReceiveMessage---->false");
		}
	}

	/**
	 * 处理seq相同的手机验证结果
	 * 
	 * @param message
	 */
	private void handlerSeqOnSameInCheckPhone(WiMessage message) {
		endTime = System.currentTimeMillis();
		// m is whole seconds and s the leftover milliseconds: 1250 ms gives 1250*60/1000 = 75,
		// 75/60 = 1, and s = 250.
		long m = ((endTime - startTime) * 60 / 1000) / 60;
		long s = ((endTime - startTime) - (m * 1000));

		if (message.getRet().equals("0")) {
			PopupDialogManager.getInstance().showToast(App.appContext, "测试结束");
			String rest = "";
			rest = rest + " 构造数据用了" + structureTime + "毫秒";
			rest = rest + "\n 验证手机号成功!";
			rest = rest + "\n 服务器返回耗时" + m + "秒" + "  " + s + "毫秒";
			mResult.setText(rest);
		} else {
			// 失败 提示
			Logger.debug("resultMsg----> fail reason = " + message.getRet());
			// Non-zero ret codes go to ServerErrorCodeManager for display; the timer and dialog
			// are closed on either outcome.
			ServerErrorCodeManager.showServerErrorCode(message.getRet());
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
		if (mLoginLogingDlg != null && mLoginLogingDlg.isShowing()) {
			mLoginLogingDlg.dismiss();
			mLoginLogingDlg = null;
		}
		isReceiveMessage = false;
	}

	@Override
	public void handleMessage(WiMessage message) {
		// 手机验证
		handlerCheckPhoneNumberResult(message);
	}

}
