/*
 * Times one registration round trip. registerBegin reads the phone, code and password fields and
 * checks them with InputValidator. register hashes the password with MD5, builds a RegistRequest,
 * posts it on the MessageBus, and sets the receive flag, timer and waiting dialog. A reply reaches
 * handleMessage and is taken only while isReceiveMessage is set and its seq matches the stored
 * request. It then writes build, hash and round-trip times into timeconsuming and clears the
 * timer, dialog and flag.
 */
package com.melmetec.tchat.test.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.user.RegistRequest;
import com.melmetec.tchat.message.user.RegistResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.InputValidator;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.view.TipDialog;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

import java.security.NoSuchAlgorithmException;

public class RegisterTest extends BaseActivity implements View.OnClickListener,UIModelListener {

	/**
	 * timeconsuming is used only as an output box for the timing text, not for user input.
	 */
	private EditText phone, // 手机号码
			password, // 设置密码
			securityCode,// 验证码输入框
			timeconsuming;

	private Button determine;// 注册

	/**
	 * registerBegin refills these on each click; register and registerSuccess read them later, so
	 * they always hold the latest attempt's values.
	 */
	private String register_cellphone = "", // 输入的手机号
			register_verifycode = "", // 输入的验证码
			register_pw = "", // 密码
			register_confirmpw = "",// 确认密码
			register_confirmpwMD5 = ""; // 密码MD5加密
	
	/**
	 * startTime is set in onClick before validation, so the reported server time also includes
	 * validation, hashing and request building.
	 */
	private long startTime;
	private long endTime;
	private static final long REGISTER_TIMEOUT_TIME = 1000*90; //注册超时 90秒
	private RegistRequest registRequest;
	/**
	 * structureTime covers hashing plus RegistRequest construction, so it is never smaller than
	 * encryptionTime.
	 */
	private long structureTime; //构造注册请求耗时
	private long encryptionTime;//MD5加密耗时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_test);
		findView();
		setModelType(3);
		// Registering is what routes bus replies to handleMessage; onDestroy undoes it so a
		// destroyed screen gets no more messages.
		MessageBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageBus.getDefault().unRegister(this);
	}
	
	private void findView(){
		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		securityCode = (EditText) findViewById(R.id.securityCode);
		
		timeconsuming = (EditText)findViewById(R.id.timeconsuming);
		
		determine = (Button) findViewById(R.id.determine);
		determine.setOnClickListener(this);
	}
	
	private void registerBegin() {
		closeInputMethod(this);
		register_cellphone = phone.getText().toString();
		register_verifycode = securityCode.getText().toString();
		register_pw = password.getText().toString();
		register_confirmpw = password.getText().toString();

		// Each check returns an int code; a matched code shows a toast and returns, so register
		// runs only when every check passes. For the phone, 1 shows the empty-number text and both
		// 2 and 3 show the wrong-number text.
		int verifyTelephoneResut = 0;
		verifyTelephoneResut=InputValidator.verifyTelephone(register_cellphone);
		if(verifyTelephoneResut == 1){
			PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.register_telephone_nonull));
    		return;
		}
		else if(verifyTelephoneResut == 2){
			PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.register_telephone_wrong));
    		return;
    	}
    	else if(verifyTelephoneResut == 3){
    		PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.register_telephone_wrong));
    		return;
    	}
		
		// Only codes 1 and 3 stop here; any other code, such as 2, falls through and lets
		// registration continue.
		int verifyVerifyCodeResult = InputValidator.verifyVerifyCode(register_verifycode);
		if (verifyVerifyCodeResult == 1) {
			PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.register_verifycode_nonull));
			return;
		} else if (verifyVerifyCodeResult == 3) {
			PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.register_verifycode_wrong));
			return;
		}

		//验证密码
		int verifyPasswordResult = InputValidator.verifyPassword(register_pw);
		if(verifyPasswordResult == InputValidator.PASSWORD_BLANK){
			PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.login_ps_nonull));
    		return;
		}
    	else if(verifyPasswordResult == InputValidator.PASSWORD_FORMAT_ERROR || verifyPasswordResult == InputValidator.PASSWORD_MINILENGTH || verifyPasswordResult == InputValidator.PASSWORD_MAXLENGTH){
    		PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.login_ps_wrong));
    		return;
    	}
		
    	// The confirmation value passes the same validator, tested against raw codes 1 and 3, and
    	// must then equal the password exactly under String.equals.
    	int verifyConfirmPasswordResult=InputValidator.verifyPassword(register_confirmpw);
    	if(verifyConfirmPasswordResult == 1){
    		PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.login_makeps_nonull));
    		return;
    	}else if(verifyConfirmPasswordResult == 3){
    		PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.login_makeps_wrong));
    		return;
    	}
    	else if(!register_confirmpw.equals(register_pw)){
			PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.register_pw_different));
    		return;
		}
    	
		register();
	}
	
	//注册
	private void register() {
		Logger.debug("register_cellphone----------->"+ register_cellphone);
		
		//记录注册构造开始时间
		long startStructureTime = System.currentTimeMillis();
		//加密开始时间
		long startEncryptionTime = System.currentTimeMillis();
		try {
			//将密码进行MD5加密，然后发送到服务器
			register_confirmpwMD5 = CryptDecryptManagement.getInstance().md5(register_confirmpw);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// If MD5 is not available the attempt ends silently here: no toast, no timer, and
			// isReceiveMessage is left as it was.
			return;
		}
		encryptionTime = System.currentTimeMillis()-startEncryptionTime;
		
		// The request carries the MD5 hash of the password, never the plain text.
		registRequest = new RegistRequest(register_cellphone, register_verifycode,register_confirmpwMD5);
		//构造耗时
		structureTime =  System.currentTimeMillis()-startStructureTime;
		
		int postResult = MessageBus.getDefault()
				.postMsgToControllerSendModel(
						registRequest);
		
		//发送失败，提示检查网络设置
		if(postResult == 0){
			PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.check_net_setting));
    		return;
		}else {
			// The flag is set before the timer and dialog, so a reply arriving from now on passes
			// the check in handlerRegistResult.
			isReceiveMessage = true;
			//启动timecount时间	90s超时
			timeCount = new ServerResponseTimer(REGISTER_TIMEOUT_TIME,1000);
			timeCount.start();
			
			//注册等待框
			if (mLoginLogingDlg != null) {
				mLoginLogingDlg.dismiss();
				mLoginLogingDlg = null;
			}
			mLoginLogingDlg = new TipDialog(RegisterTest.this, R.style.myDialog);
			mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
			mLoginLogingDlg.setMessageResId(R.string.register_proccess);
			mLoginLogingDlg.setDismissable(false);
			mLoginLogingDlg.show();
		}
	}
	
	
	// 注册点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.determine:
			//记录点击注册时间
			startTime = System.currentTimeMillis();
			registerBegin();
			break;
		}
	}
	
	
	@Override
	public void handleMessage(WiMessage msg) {
		if(msg != null){
			switch (msg.getType()) {
			// Only type 5123 is handled; every other type is ignored.
			case 5123:
				handlerRegistResult(msg);
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 处理收到的注册结果
	 * @param msg
	 */
	private void handlerRegistResult(WiMessage msg) {
		// Matching seq ties the reply to the latest registRequest; replies to earlier requests, or
		// arriving after closeTimeCount cleared the flag, are dropped.
		if(isReceiveMessage && msg != null && registRequest != null && registRequest.getSeq().equals(msg.getSeq())){
			handlerSeqOnSameInRegister(msg);
		}
	}
	
	/**
	 * 处理注册结果
	 * @param msg
	 */
	private void handlerSeqOnSameInRegister(WiMessage msg) {
		
		// A ret of "0" counts as success, and anything else goes to registerfail; the toast and
		// timing text below run in both cases.
		if (msg != null && msg.getRet().equals("0")) {
			RegistResult loginResult = (RegistResult) msg;
			//提示注册成功并进行相关操作
			if(loginResult != null){
				registerSuccess();
			}
		} else {
			registerfail(msg);
		}
		
		PopupDialogManager.getInstance().showToast(App.appContext,"测试成功");
		String sDevelopment = "";
		endTime = System.currentTimeMillis();
		// The *60 and /60 cancel, leaving whole seconds by integer division: for 2500 ms,
		// 2500*60=150000, /1000=150, /60=2 s, and heshiyushu is 2500-2000=500 ms.
		long heshi = (endTime - startTime)*60/1000/60;
		long heshiyushu = (endTime - startTime-heshi*1000);
		sDevelopment += " 构造数据用了"+structureTime+"毫秒";
		sDevelopment += "\n 加密数据用了"+encryptionTime+"毫秒";
		sDevelopment += "\n 服务器返回耗时"+heshi+"秒"+"  "+heshiyushu+"毫秒";
		timeconsuming.setText(sDevelopment);
		// Clearing timer, dialog and flag here makes the screen ignore further replies until the
		// next click.
		closeTimeCount();
	}
	
	/**
	 * 处理注册成功
	 */
	private void registerSuccess() {
		// The stored password value is the MD5 hash under the key userPassword, not the typed
		// text.
		AppPreferences.saveUserName(register_cellphone);
		MemoryCache.getInstance().putValue("userPassword", register_confirmpwMD5);
	}
	
	/**
	 * 处理注册失败
	 */
	private void registerfail(WiMessage msg) {
		
	}
	
	/**
	 * 关闭dialog，timecount不为空，就cancel
	 */
	private void closeTimeCount(){
		// Each part checks for null and then nulls its field, so a second call only clears the
		// flag again.
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
		if (mLoginLogingDlg != null && mLoginLogingDlg.isShowing()){
			mLoginLogingDlg.dismiss();
			mLoginLogingDlg = null;
		}
		isReceiveMessage = false;
	}

}
