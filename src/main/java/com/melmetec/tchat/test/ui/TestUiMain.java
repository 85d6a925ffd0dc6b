/*
 * Runs a login round trip as an environment check at startup, then opens the separate test screens
 * from its buttons. onCreate shows a non-dismissable waiting dialog, builds a 60 s timer,
 * registers on the MessageBus and calls login, which hashes a fixed password, posts a LoginRequest
 * and starts the timer. Replies are accepted only while isReceiveMessage is set and the seq
 * matches the stored request. A matching reply reports success or failure, shows the elapsed time
 * and tears down the timer and dialog through closeTimeCount.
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
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.message.user.LoginResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.view.TipDialog;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

import java.security.NoSuchAlgorithmException;

public class TestUiMain extends BaseActivity implements View.OnClickListener,UIModelListener{

	private Button logtest,encryptiontest,cachetest,businesstest,dbperformancetest,communicationstest; //日志测试、加密测试、缓存测试、业务测试等
	/**
	 * Output box for the result and elapsed time of the startup login.
	 */
	private EditText connectionTest;
    // 登录请求
	private LoginRequest loginRequest;
	//记录时间
    private long startTime;
    private long endTime;
    
    private String phone = "13800000000";
    private String mPwd = "PASSWORD_PLACEHOLDER";
    /**
     * Filled by getLoginRequest; the same value is later cached as userPassword after a successful
     * login.
     */
    private String mPwdMD5 = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testui_main);
		findView();
		mLoginLogingDlg = new TipDialog(TestUiMain.this, R.style.myDialog);
		mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
		mLoginLogingDlg.setDismissable(false);
		mLoginLogingDlg.setMessageResId(R.string.processing_chushihua);
		mLoginLogingDlg.show();
		timeCount = new ServerResponseTimer(60000,1000);
		// Registration comes before login so the reply can reach handleMessage; login also relies
		// on timeCount having been built just above.
		MessageBus.getDefault().register(this);
		login();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageBus.getDefault().unRegister(this);
	}
	
	
	
	
	private void findView(){
		logtest = (Button)findViewById(R.id.logtest);
		encryptiontest = (Button)findViewById(R.id.encryptiontest);
		businesstest = (Button)findViewById(R.id.businesstest);
		cachetest = (Button)findViewById(R.id.cachetest);
		communicationstest = (Button)findViewById(R.id.communicationstest);
		dbperformancetest = (Button)findViewById(R.id.dbperformancetest);
		connectionTest = (EditText)findViewById(R.id.connectionTest);
		logtest.setOnClickListener(this);
		encryptiontest.setOnClickListener(this);
		businesstest.setOnClickListener(this);
		cachetest.setOnClickListener(this);
		communicationstest.setOnClickListener(this);
		dbperformancetest.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.logtest:
			//跳转到日志测试
			ActivityNavigator.startActivity(this, LogTest.class, false);
			break;
		case R.id.cachetest:
			//跳转到缓存测试
			ActivityNavigator.startActivity(this, CacheTest.class, false);
			break;
		case R.id.encryptiontest:
			ActivityNavigator.startActivity(this, EncriptDecriptTest.class, false);
			break;
		case R.id.dbperformancetest:
			ActivityNavigator.startActivity(this, DBPerformance.class, false);
			break;
		case R.id.businesstest:
			ActivityNavigator.startActivity(this, BusinessTest.class, false);
			break;
		}
		
	}
	
	
	/**
     * 登录
     */
    public void login(){
    	// startTime is taken before hashing and request building, so the shown time spans
    	// everything from here to the reply.
    	startTime = System.currentTimeMillis();
    	loginRequest = getLoginRequest();
    	if(loginRequest != null && loginRequest.getUserPwd() != null){
    		int postResult = MessageBus.getDefault()
    				.postMsgToControllerSendModel(
    						loginRequest);
    		//发送失败，提示检查网络设置
    		if(postResult == 0){
    			PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.check_net_setting));
    			closeTimeCount();
    			return;
    		}else {
    			isReceiveMessage = true;
    			//启动timecount时间	
    			timeCount.start();
    		}
    	}
    }
    
    public LoginRequest getLoginRequest() {
		try {
			// If MD5 throws, the exception is only printed and the request is still built from
			// whatever mPwdMD5 already holds.
			mPwdMD5 = CryptDecryptManagement.getInstance().md5(mPwd);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return new LoginRequest(phone, mPwdMD5,null);
	}
    
    @Override
	public void handleMessage(WiMessage msg) {
		// Every bus message comes here regardless of type; handlerLoginResult does the filtering
		// by receive flag and seq.
		handlerLoginResult(msg);
	}
	
	/**
	 * 处理登录结果
	 * @param msg
	 */
	private void handlerLoginResult(WiMessage msg) {
		if(isReceiveMessage){
			if(msg != null && loginRequest != null){
				// A seq mismatch means the message answers some other request, so it is only
				// logged.
				if(loginRequest.getSeq().equals(msg.getSeq())){
					handlerSeqOnSame(msg);
				}else{
					Logger.debug("time not same");
				}
			}
		}else{
			Logger.debug("isReceiveMessage---->false");
		}
	}
	
	/**
	 * 处理登录结果相同的情况
	 * @param msg
	 */
	private void handlerSeqOnSame(WiMessage msg) {
		// Only ret "0" with a LoginResult saves the user name and hash; any other ret shows the
		// initialisation-failure toast.
		if (msg != null && msg.getRet().equals("0")) {
			LoginResult loginResult = (LoginResult) msg;
			//提示登录成功并进行相关操作
			if(loginResult != null){
				AppPreferences.saveUserName(phone);
				MemoryCache.getInstance().putValue("userPassword", mPwdMD5);
				PopupDialogManager.getInstance().showToast(App.appContext,"环境初始化成功");
				String sDevelopment = "";
				endTime = System.currentTimeMillis();
				// Same arithmetic as whole seconds: for 1200 ms, 1200*60/1000/60 = 1 s, and
				// heshiyushu = 1200-1000 = 200 ms.
				long heshi = (endTime - startTime)*60/1000/60;
				long heshiyushu = (endTime - startTime-heshi*1000);
				sDevelopment += "通讯成功!\n";
				sDevelopment += "耗时 "+heshi+"秒\n";
				sDevelopment += " "+heshiyushu+"毫秒\n";
				connectionTest.setText(sDevelopment);
			}
		} else {
			PopupDialogManager.getInstance().showToast(App.appContext,App.appContext.getResources().getString(R.string.processing_chushihua_fail_tip));
		}
		// Runs on success and failure alike, so the dialog always closes and later replies are
		// ignored.
		closeTimeCount();
	}
	
	private void closeTimeCount(){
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
