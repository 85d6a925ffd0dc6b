/*
 * Last step of company registration, where the user enters the password. If the user is already
 * registered, only the login password is asked for. Results come back as broadcasts with action
 * codes 5127, 6402 and 5128, which handleBroadcastReceiver routes to a handler each. A successful
 * 6402 with a positive companyId leads to completeSetup, which saves the recent user and sends a
 * login with the MD5 hex of the password. A successful 5127 then leads to enterMainAfterLogin,
 * which saves the credentials, finishes every activity and opens MainActivity. The loading dialog
 * and timeCount pair up: showing starts the timer and sets isReceiveMessage, and dismissing undoes
 * both.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.error.server.CpyBaseErrorCodeEnum;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.ProgressDialogHelper;
import com.melmetec.tchat.view.TipDialog;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class CompanyRegisterActivity extends BaseActivity {

	private Button backButton;
	private Button commitButton;
	private ProgressDialogHelper progressDialog;
	EditText pwdEdit;
	EditText confirmPwdEdit;
	String companyName;
	String mgrPhone;
	String verifyCode;
	private RelativeLayout newPwdLayout;
	private TextView titleText;
	/**
	 * True when the previous screen reported the company as already registered. It switches the
	 * form to a single login-password field.
	 */
	boolean isRegistered;
	private int companyId;
	private void registerReceivers(){
		 // Makes sure the controller singleton exists before this activity subscribes to its
		 // result actions.
		 RegisterLoginController.getInstance();
		addReceiveAction(5127);
		addReceiveAction(6402);
		addReceiveAction(5128);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_setting_layout);
		// readIntent has to run before initViews, because initViews reads isRegistered to decide
		// the layout.
		readIntent();
		initViews();
		initListeners();
		registerReceivers();
	}
	private void readIntent() {
		Intent mIntent = getIntent();
		companyName = mIntent.getStringExtra("cpyName");
		
		mgrPhone = mIntent.getStringExtra("mgrPhone");
		verifyCode = mIntent.getStringExtra("verifyCode");
		isRegistered = mIntent.getBooleanExtra("isRegistered", false);
	}
	protected void initViews() {
		backButton = (Button) findViewById(R.id.messageBack);
		pwdEdit = (EditText) findViewById(R.id.tChatPwd);
		confirmPwdEdit = (EditText) findViewById(R.id.confirmPwd);
		commitButton = (Button) findViewById(R.id.commit);
		newPwdLayout = (RelativeLayout) findViewById(R.id.new_pwd_rl);
		titleText = (TextView) findViewById(R.id.detailtag);
		// For a registered user, the new-password block is hidden and the remaining field is
		// relabelled as the login password.
		if (isRegistered) {
			newPwdLayout.setVisibility(View.GONE);
			titleText.setText("登录密码");
			pwdEdit.setHint("T信密码");
		}
	}

	protected void initListeners() {
		// The response timer runs for 60 000 ms with 1 000 ms ticks. It is started by
		// showLoadingDialog and cancelled by dismissLoadingDialog.
		timeCount = new ServerResponseTimer(60000L, 1000L);
		backButton.setOnClickListener(new CompanyRegisterClickListener(this));
		commitButton
				.setOnClickListener(new CompanyRegisterSubmitListener(this));
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null)
			return;
		// Every incoming broadcast ends the waiting state, even one that is ignored below because
		// another screen is on top.
		dismissLoadingDialog();
		dismissProgress();
		/** 判断是否处于当前界面 */
		Activity act = ActivityStack.getInstance().getTopActivity();
		// Results are only acted on while this activity is on top of ActivityStack, so a broadcast
		// arriving after the user has left cannot show dialogs or start screens.
		if (null == act || !(act instanceof CompanyRegisterActivity)) {
			return;
		}
		String fromServerErrorCode = intent
				.getStringExtra("WiMsgRet");
		// Only the exact string "0" means success. A missing return code counts as failure.
		boolean isSuccess = "0".equals(fromServerErrorCode);
		int actionCode = StringUtils.parseActionCode(intent.getAction());
		switch (actionCode) {
		case 5127: {
			handleLoginResult(fromServerErrorCode);
        }
			break;
		case 6402:{
			handleCompanyId(intent, fromServerErrorCode);
        }break;
		case 5128:{
			handleKeyDownload(isSuccess);
        }break;
		default:
			break;
		}
	}
	private void handleKeyDownload(boolean isSuccess) {
		// Both a successful reply and keys actually present in the key table are required.
		// Anything else shows the download-failed dialog.
		boolean isHasCountry = WiDbHelperMgr.getInstance().getKeyInfoDao()
                .hasKeys();
        
        if (isSuccess && isHasCountry) {
            RegisterLoginController.getInstance().onIdle();
            
        } else {
            ServerErrorCodeManager.showErrdlg("下载私钥失败!");
            return;
        }
	}
	private void handleCompanyId(Intent intent, String fromServerErrorCode) {
		if (!"0".equals(fromServerErrorCode)) {
            ServerErrorCodeManager.showServerErrorCode(fromServerErrorCode);
            return;
        }
		
		// A missing extra gives -1. Only positive ids go on to the login, so a zero or negative id
		// ends the flow silently.
		companyId = intent.getIntExtra("companyID", -1);
        if (companyId > 0) {
        	completeSetup();
        }
	}
	private void handleLoginResult(String errCode) {
		if ("0".equals(errCode)) {
            ArrayList<CompanyIDInfor> items = WiDbHelperMgr.getInstance().getContactDao().getCompanyIds();
            // When no company ids are stored, isLoggedIn is set to true. When there are some, it
            // is set to false. Both paths still enter MainActivity.
            if (items == null || items.size() < 1) {
               App.isLoggedIn = true;
               enterMainAfterLogin();
            }else{
                App.isLoggedIn = false;
                enterMainAfterLogin();
            }
    		
        } else if ((CpyBaseErrorCodeEnum.ERR_CPY_BASEINFO_NO_EXIST.getCode() + "").equals(errCode)) {
           App.isNetworkConnected = false;
           App.isLoggedIn = true;
    		Intent intent = new Intent();
    		intent.setClass(this, MainActivity.class);
    		startActivity(intent);
    		finish();
    		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
    		ServerErrorCodeManager.showServerErrorCode(errCode);
        }
	}

	/**
	 * 新成员完成设置
	 */
	private void completeSetup(){
		AppPreferences.saveRecentUser(mgrPhone);
		// the manager's login; its answers (5128, 5127) bring handleLoginResult
		RegisterLoginController.getInstance().sendLogin(new LoginRequest(mgrPhone,
				RegisterLoginController.getInstance().md5Hex(pwdEdit.getText().toString())), true);
	}
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	private void enterMainAfterLogin() {
		// Three things are stored: the phone as the user name, the plain password in MemoryCache
		// for later simulated logins, and the MD5 hex under the current session's user id.
		AppPreferences.saveUserName(mgrPhone);//保存当前用户名（手机号码）
		//保存密码，用于界面模拟登录
		MemoryCache.getInstance().putValue("userPassword",pwdEdit.getText().toString());
		String pwdHexKey = RegisterLoginController.getInstance()
				.md5Hex(pwdEdit.getText().toString());
        //保存登录密码
		AppPreferences.savePasswordKey(UserSession.getUserId(),
				pwdHexKey);
    	// Finishing every activity before starting MainActivity means Back cannot return to the
    	// registration screens.
    	ActivityStack.getInstance().finishAll();
		Intent intent = new Intent();
		App.isNetworkConnected = false;
		// Carries the company id received with 6402 into App.lastNetState. It is still 0 if no
		// 6402 reached this activity.
		App.lastNetState = companyId;
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
		
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void showLoadingDialog() {
		isReceiveMessage = true;
		timeCount.start();
		mLoginLogingDlg = new TipDialog(this, R.style.myDialog);
		mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
		mLoginLogingDlg.setDismissable(false);
		mLoginLogingDlg.setMessageResId(R.string.processing_login);
		mLoginLogingDlg.show();
	}

	/**
	 * Can be called repeatedly. The timer is checked for null, the dialog is cleared after
	 * dismissal, and the receive flag is reset every time.
	 */
	private void dismissLoadingDialog() {
		if (timeCount != null) {
			timeCount.cancel();
		}
		if (mLoginLogingDlg != null && mLoginLogingDlg.isShowing()) {
			mLoginLogingDlg.dismiss();
			mLoginLogingDlg = null;
		}
		isReceiveMessage = false;
	}
}
