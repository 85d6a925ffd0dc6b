/*
 * Phone-number login screen: the user enters a number and asks for an SMS code, and typing the
 * fifth code character sends a login request with an empty password. Requests go out through
 * HttpVolley with listener objects. Results for actions 5122, 5124, 5127 and 5128 arrive as
 * broadcasts and are handled only while this activity is on top of ActivityStack, and the success
 * paths hand over to AppLoaderManager and finish. A list of recent accounts from AppPreferences
 * backs a dropdown built on first window focus. Editing the number resets the code field, the
 * get-code button and the countdown.
 */
package com.melmetec.tchats.ss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.LoginedUserAdapter;
import com.melmetec.tchat.communication.constants.CommunicationConstants;
import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.util.DatabaseMigrator;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.error.server.CpyBaseErrorCodeEnum;
import com.melmetec.tchat.error.server.UserErrorCodeEnum;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.CheckPhoneVolleyRequest;
import com.melmetec.tchat.http.ss.request.LoginVolleyRequest;
import com.melmetec.tchat.http.ss.request.SendVerificationCodeVolleyRequest;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.ProgressDialogHelper;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Title: SsWiLoginActivity.java
 * @Desc: 登录界面
 */

@SuppressLint("HandlerLeak")
public class SsWiLoginActivity extends BaseActivity implements
		CommunicationConstants {
	/**
	 * Last account read from AppPreferences in initViews; set to "" when that account is deleted
	 * from the dropdown.
	 */
	String savedPhone;

	ArrayAdapter<String> phoneAdapter;// 曾经登录过的账号数列表适配器
	
	EditText verifyCodeInput;// 短信验证码输入框
	
	AutoCompleteTextView phoneInput;// 手机号输入框
	
	int pendingAction;
	
	private Timer countdownTimer;
	TextView getVerifyCodeText;// 获取短信验证码按钮

	private Button loginButton;// 登录按钮
	private Button activateButton;// 激活按钮
	
	RelativeLayout noActivateLayout;// 未认证布局
	private View loginedUsersView;// 下拉用户列表视图
	private ArrayList<CompanyIDInfor> companyList;// 企业信息
	private ImageView clearPhoneIcon;
	ImageView pullIcon;// 下拉按钮
	private RelativeLayout phoneLayout;
	private int popupWidth;

	// Handlers
	private Handler userHandler;
	private ProgressDialogHelper loadingDialog = null;// 登录中提示
	private PopupWindow userPopup = null;// 下拉列表Popup
	private LoginedUserAdapter userAdapter = null;// 下拉列表适配器
	/**
	 * Positions in LoginedUserHandler messages index into this list, so it must stay in the same
	 * order as the rows LoginedUserAdapter shows.
	 */
	ArrayList<String> savedUsers = new ArrayList<String>();// 曾经登录过的账号数列表

	private ListView userListView = null;
	/**
	 * Shadowed by the parameter of onWindowFocusChanged, which is why that method writes
	 * this.hasFocus.
	 */
	boolean hasFocus = false;
	/**
	 * Starts at -100; each non-empty edit of the phone number sets it to -1.
	 */
	protected int verifyState = -100;
	/**
	 * 验证手机提示语
	 */
	public TextWatcher phoneWatcher = new LoginErrorHideWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initViews looks views up, and bindListeners relies on
		// the fields initViews fills, so the order of these calls matters.
		setContentView(R.layout.ss_wilogin);
		App.isNetworkConnected = false;
		App.lastNetState = -1;
		initTimer();

		initViews();
		bindListeners();
		registerReceiveActions();

		// Both cached values are reset to zero each time the login screen is created.
		MemoryCache.getInstance().putValue("UAID", 0L);
		MemoryCache.getInstance().putValue("CompanyId", 0);
	}

	private void registerReceiveActions() {
		// getInstance is called before registering and its return value is not kept; the four
		// codes are the only actions handleBroadcastReceiver switches on.
		RegisterLoginController.getInstance();
		addReceiveAction(5122);
		addReceiveAction(5124);
		addReceiveAction(5127);
		addReceiveAction(5128);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the not-registered panel when the screen leaves view, so it is not still showing
		// when the user returns.
		if (null != noActivateLayout) {
			noActivateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理广播消息.
	 * 
	 * @param context
	 * @param intent
	 */
	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {

		if (null == context || null == intent) {
			return;
		}
		// These run before the top-activity check, so even a broadcast that is then ignored
		// cancels the response timer and closes the dialogs.
		resetLoginState();
		dismissLoadingDialog();
		Activity currentActivity = ActivityStack.getInstance().getTopActivity();
		// A null top activity, as with an empty stack, is ignored the same way as another screen
		// being on top.
		if (null == currentActivity || !(currentActivity instanceof SsWiLoginActivity)) {// 只处理顶层界面是自己的页面
			return;
		}
		int actionCode = StringUtils.toActionCode(intent.getAction());
		String confCode = intent.getStringExtra("WiMsgRet");

		// The not-registered code is checked before the action switch, so for any of the four
		// actions it only shows the activation panel; no handler runs and the login button is not
		// re-enabled here.
		String errorStr = UserErrorCodeEnum.ERR_USER_UNREGISTER.getCode() + "";
		if (errorStr.equals(confCode)) {// 未注册
			noActivateLayout.setVisibility(View.VISIBLE);
			return;
		}
		// Only the 5128 branch uses this; the other branches compare confCode themselves.
		boolean loginSucc = "0".equals(confCode);

		switch (actionCode) {
		case 5122:
			// 获取验证码
			handleSendCodeResult(confCode);
			break;
		case 5124:
			// 登录
			handleLoginResult(confCode);
			break;
		case 5127:
			handleVerifyCodeResult(confCode);
			break;
		case 5128:
			handleLoginOutcome(loginSucc);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据结果和本地数据判断登录是否失败
	 * 
	 * @param loginSucc
	 */
	private void handleLoginOutcome(boolean loginSucc) {
		boolean hasDatas = WiDbHelperMgr.getInstance().getKeyInfoDao().hasKeys();
		// Fails unless the server reported success and access keys are stored; hasKeys moves cached
		// keys into the key table and deletes none.
		if (!(loginSucc && hasDatas)) {
			showErrorDialog("登录失败!");
			loginButton.setEnabled(true);
		}
	}

	private void showErrorDialog(String message) {
		ServerErrorCodeManager.showErrdlg(message);
	}

	/**
	 * 通知loader需要验证码
	 */
	private void handleNeedCode() {
		AppLoaderManager.getInstance().notifyLoader(3);
		AppLoaderManager.getInstance().startLoader();
	}

	/**
	 * 处理密码登录的结果
	 * 
	 * @param confCode
	 */
	private void handleLoginResult(String confCode) {
		String logTag = "Robin";
		if (!TextUtils.isEmpty(confCode)) {
			Logger.log(logTag, "登录结果:" + confCode);
		}
		// On success the login button is left as it is; only the failure branches below re-enable
		// it.
		if ("0".equals(confCode)) {//成功
			App.isLoggedIn = false;
			saveLoginInfo();// 保存登录信息
		} else {
			loginButton.setEnabled(true);
			if ((UserErrorCodeEnum.ERR_NEED_CODE.getCode() + "")
					.equals(confCode)) {//需要验证码
				handleNeedCode();
			} else if ((CpyBaseErrorCodeEnum.ERR_CPY_BASEINFO_NO_EXIST.getCode() + "")
					.equals(confCode)) {//基本信息不存在
				// Same steps as the matching branch of handleVerifyCodeResult: set both App flags,
				// notify and start loader 4, then finish with a push-left animation.
				App.isNetworkConnected = false;
				App.isLoggedIn = true;
				AppLoaderManager.getInstance().notifyLoader(4);
				AppLoaderManager.getInstance().startLoader();
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// Any other code, null included, goes to the shared server-error display.
				ServerErrorCodeManager.showServerErrorCode(confCode);
			}
		}
	}

	/**
	 * 处理通过短信验证码登录的结果
	 * 
	 * @param confCode
	 */
	private void handleVerifyCodeResult(String confCode) {
		// Re-enabled before the result is checked, so this happens on every outcome.
		loginButton.setEnabled(true);
		if ("0".equals(confCode)) {
			companyList = WiDbHelperMgr.getInstance().getContactDao().getCompanyIds();
			// Both branches go to jumpToMain and differ only in App.isLoggedIn: no stored company
			// IDs (null or size 0) sets it true, one or more sets it false.
			if (null == companyList || companyList.size() < 1) {
				App.isLoggedIn = true;
				jumpToMain();
			} else {
				App.isLoggedIn = false;
				jumpToMain();
			}
		} else if (("" + CpyBaseErrorCodeEnum.ERR_CPY_BASEINFO_NO_EXIST.getCode())
				.equals(confCode)) {
			App.isNetworkConnected = false;
			App.isLoggedIn = true;
			AppLoaderManager.getInstance().notifyLoader(4);
			AppLoaderManager.getInstance().startLoader();
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			showErrorDialog("登录失败!");
		}

	}

	/**
	 * 处理获取验证码的结果
	 * 
	 * @param confCode
	 */
	private void handleSendCodeResult(String confCode) {
		if ("0".equals(confCode)) {
			PopupDialogManager.getInstance().showToast(
					App.appContext,getString(R.string.get_verfiy_ok));
		} else if (!confCode.equals(UserErrorCodeEnum.ERR_CAN_NOT_RESETPWD.getCode() + "")) {
			ServerErrorCodeManager.showServerErrorCode(confCode);
		}
	}

	private void initTimer() {
		// A 60-second response timer with 1-second ticks, created here from onCreate;
		// resetLoginState cancels it and sets the field to null.
		this.timeCount = new BaseActivity.ServerResponseTimer(60000L, 1000L);
	}

	@Override
	public void onTimeOut() {
		// Runs when the response timer expires, giving the user the login button back.
		loginButton.setEnabled(true);
	}

	private void initViews() {
		TextView versionText = (TextView) findViewById(R.id.textView_version);
		try {
			versionText.setText("Version "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version text keeps whatever the layout holds.
			e.printStackTrace();
		}

		phoneInput = (AutoCompleteTextView) findViewById(R.id.phoneNumber);
		phoneInput.addTextChangedListener(phoneWatcher);
		phoneInput.setOnTouchListener(new NoopTouchListener(this));

		verifyCodeInput = (EditText) findViewById(R.id.vc_input);
		verifyCodeInput.setEnabled(false);

		getVerifyCodeText = (TextView) findViewById(R.id.button_get_vc);

		savedPhone = AppPreferences.getLastAccount();
		loginButton = (Button) findViewById(R.id.login_btn);
		activateButton = (Button) findViewById(R.id.activateAccount);
		clearPhoneIcon = (ImageView) findViewById(R.id.img_phone_clear);
		pullIcon = (ImageView) findViewById(R.id.img_pull);
		noActivateLayout = (RelativeLayout) findViewById(R.id.noActivate);

		// PhoneNumberWatcher is only added later in bindListeners, so this prefill does not run
		// it; the clear icon is shown by hand here and updateLoginButtonState applies the button
		// state.
		if (!TextUtils.isEmpty(savedPhone)) {
			phoneInput.setText(savedPhone);
			loginButton.setEnabled(true);
			clearPhoneIcon.setVisibility(View.VISIBLE);
		}

		updateLoginButtonState();
	}

	private void updateLoginButtonState() {
		String userAcc = phoneInput.getText().toString();
		if (userAcc != null && userAcc.length() != 0) {
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.bcg_login_button);
		} else {
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.bcg_login_button_pre);
		}
	}

	final void clearPhoneInput() {
		phoneInput.setText("");
	}

	private void bindListeners() {
		activateButton.setOnClickListener(new ActivateAccountClickListener(this));
		
		getVerifyCodeText.setOnClickListener(new GetVerifyCodeClickListener(this));

		loginButton.setOnClickListener(new LoginClickListener(this));

		clearPhoneIcon.setOnClickListener(new ClearInputClickListener(this));
		pullIcon.setOnClickListener(new ShowDropdownClickListener(this));
		phoneInput.addTextChangedListener(new PhoneNumberWatcher());
		verifyCodeInput.addTextChangedListener(new VerifyCodeWatcher());
	}

	@Override
	public void netClose() {
		super.netClose();
	}

	private void dismissLoadingDialog() {
		if (null != loadingDialog) {
			loadingDialog.dismiss();

			// Cleared after dismissing so a second call does nothing.
			loadingDialog = null;
		}
	}

	private void jumpToMain() {
		Logger.log("Alex", "jumpToMainActivty");
		// Saves the typed number as the user name; App.isLoggedIn is not set here, so each caller
		// sets it before calling.
		AppPreferences.saveUserName(phoneInput.getText().toString());
		App.isNetworkConnected = false;
		AppLoaderManager.getInstance().notifyLoader(4);
		AppLoaderManager.getInstance().startLoader();
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void onLoginRequest(LoginRequest loginRequest) {
	}

	/**
	 * 保存登陆信息
	 */
	private void saveLoginInfo() {
		// The same input text is stored three ways: as UserManager's login name, as the last
		// account prefilled on the next start, and in the recent-users list the dropdown loads.
		UserManager.getInstance().setLoginName(
				phoneInput.getText().toString());
		AppPreferences.setLastAccount(phoneInput.getText().toString());
		AppPreferences.saveRecentUser(phoneInput.getText().toString());
	}

	/**
	 * 重置登录状态.
	 * 
	 */
	private void resetLoginState() {
		// timeCount, mLoginLogingDlg and isReceiveMessage come from BaseActivity; both objects are
		// nulled after use, so a repeated reset skips them.
		if (null != timeCount) {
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
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Latches true on the first focus change and is never reset, whatever value is passed in.
		// The dropdown is set up then, once the phone row has its width.
		if (!this.hasFocus) {
			this.hasFocus = true;
			setupUserDropdown();
		}
	}

	/***
	 * 下拉列表项框实现
	 */
	public void setupUserDropdown() {
		userHandler = new LoginedUserHandler();
		phoneLayout = (RelativeLayout) this
				.findViewById(R.id.rloginPhoneNumber);

		phoneInput.setThreshold(1);
		// getWidth returns 0 before layout, which is why this runs from the first window focus
		// change and not from onCreate.
		popupWidth = phoneLayout.getWidth();

		loadSavedUsers();
		// phoneAdapter gets its own copy, so later removals from savedUsers do not change it.
		ArrayList<String> tempList = new ArrayList<String>();
		for (int i = 0; i < savedUsers.size(); i++) {
			tempList.add(savedUsers.get(i));
		}
		phoneAdapter = new ArrayAdapter<String>(this,
				R.layout.logined_edt_list_item, tempList);
		// createUserPopupContent calls loadSavedUsers again before it builds the adapter.
		createUserPopupContent();
	}

	private void moveCursorToEnd(TextView textView) {
		textView.requestFocus();
		CharSequence userAccount = textView.getText();
		// Puts the cursor after the last character, e.g. at position 11 for an 11-digit number, so
		// typing continues at the end.
		if (userAccount instanceof Spannable) {
			Spannable spanText = (Spannable) userAccount;
			Selection.setSelection(spanText, userAccount.length());
		}
	}

	private void loadSavedUsers() {
		ArrayList<String> users = AppPreferences.getRecentUsers();
		// When the stored list is null or empty, savedUsers is left as it was rather than cleared.
		if (users != null && users.size() > 0) {
			savedUsers.clear();
			for (int i = 0; i < users.size(); i++) {
				savedUsers.add(users.get(i));
			}
		} else {
			return;
		}
	}

	private void dismissUserPopup() {
		if (userPopup != null) {
			userPopup.dismiss();
			userPopup = null;
		}
	}

	/**
	 * 下拉列表适配器实现
	 */
	private void createUserPopupContent() {
		loadSavedUsers();
		LayoutInflater inflater = getLayoutInflater();
		loginedUsersView = inflater.inflate(R.layout.logined_users, null);
		userListView = (ListView) loginedUsersView
				.findViewById(R.id.list_logined_users);

		userAdapter = new LoginedUserAdapter(this, userHandler, savedUsers);
		userListView.setAdapter(userAdapter);

		createPopupWindow();
	}

	private void createPopupWindow() {
		// The width is the phone row's width measured in setupUserDropdown; the last argument
		// makes the popup focusable.
		userPopup = new PopupWindow(loginedUsersView, popupWidth,
				LayoutParams.WRAP_CONTENT, true);
		// A background set together with setOutsideTouchable lets a touch outside the popup
		// dismiss it, which then runs DropdownDismissListener.
		userPopup.setBackgroundDrawable(new BitmapDrawable());
		userPopup.setOutsideTouchable(true);
		userPopup.setOnDismissListener(new DropdownDismissListener(this));
	}

	/**
	 * 在手机号输入框下方显示已登录账号列表
	 */
	public void showUserDropdown() {
		// dismissUserPopup nulls the window, so a later showing rebuilds it here around the same
		// inflated list view.
		if (userPopup == null) {
			createPopupWindow();
		}
		userPopup.showAsDropDown(phoneLayout, 0,
				getResources().getDimensionPixelSize(R.dimen.p5));
	}

	/***
	 * 获取手机验证码监听
	 * @param phone
	 * @param type
	 */
	final void requestVerifyCode(String phone, int type) {
		// The request is only queued and this returns at once; type is passed through unchanged
		// and the outcome reaches LoginVerifyCodeResponseListener.
		HttpVolley.addRequest(new SendVerificationCodeVolleyRequest(phone,
				type, new LoginVerifyCodeResponseListener(this)).getRequest());
	}

	/**
	 * 登录监听
	 * @param phone
	 * @param pwd
	 * @param verifyCode
	 */
	final void requestLogin(String phone, String pwd, String verifyCode) {

		// VerifyCodeWatcher calls this with an empty password; the response goes to
		// LoginResponseListener.
		HttpVolley.addRequest(new LoginVolleyRequest(phone, pwd, verifyCode,
				new LoginResponseListener(this)).getRequest());
	}

	final void onLoginSuccess(String responseText) {
		// The response text is stored in preferences and in the session before initDb runs, and
		// initDb's first argument is the session's user id as a string.
		AppPreferences.saveLoginResponse(responseText);
		AppPreferences.setLastAccount(phoneInput.getText().toString());
		UserSession.getInstance().saveLoginJson(responseText);
		// the user's own store, as the command-API login opens it
		WiDbHelperMgr.getInstance().initDb(String.valueOf(UserSession.getInstance().getLoginUserId()), DatabaseMigrator.getInstance().getDbKey());
	}

	public void checkPhoneRegistered(String phone) {
		// The number is handed to the listener as well as to the request.
		HttpVolley.addRequest(new CheckPhoneVolleyRequest(phone,
				new CheckPhoneResponseListener(this, phone)).getRequest());
	}

	/***
	 * 手机号码未注册提示
	 * @param phone
	 */
	final void showNotRegisteredDialog(final String phone) {
		// The number shows on its own line; the chosen button is handled by
		// ActivateAccountHandler, which gets the same number.
		PopupDialogManager.getInstance().showDialogIfActive(
				this,
				"手机号" + phone + "\n" + "未注册，是否注册？",
				getString(R.string.ok),
				getString(R.string.cancel),
				new ActivateAccountHandler(SsWiLoginActivity.this,phone));

	}

	/**
	 * 开始倒计时
	 */
	final void startCountdown() {
		// Any running countdown is cancelled first, so a restart never leaves two timers sending
		// ticks.
		stopCountdown();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// A new Timer and a new task are made each time, because a cancelled Timer or TimerTask
		// cannot be scheduled again.
		countdownTimer = new Timer();
		countdownTask = new CountdownTask();
		// No delay and a 1-second period: the first tick runs at once and sends 119, then one less
		// each second.
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * 停止倒计时
	 */
	final void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	  protected CountdownTask countdownTask;//倒计时
	  /**
	   * CountdownTask runs on the Timer's own thread and reports each second to this handler as a
	   * message instead of touching views itself.
	   */
	  private final Handler countdownHandler = new ResendCodeCountdownHandler(this);
	
	@SuppressLint("HandlerLeak")
	class LoginedUserHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				int index = data.getInt("index");
				// A threshold of 100 characters keeps the auto-complete list from opening on the
				// text set just below; it goes back to 1 afterwards.
				phoneInput.setThreshold(100);
				phoneInput.setText(savedUsers.get(index));
				moveCursorToEnd(phoneInput);
				dismissUserPopup();
				phoneInput.setThreshold(1);
				break;
			case 2:
				int position = data.getInt("index");
				String accountToDelete = savedUsers.get(position);
				AppPreferences.removeRecentUser(accountToDelete);
				// If the deleted account is the one stored as last used, that entry is cleared
				// too, so it is not prefilled on the next start.
				if (!TextUtils.isEmpty(savedPhone)) {
					if (savedPhone.equals(accountToDelete)) {
						savedPhone = "";
						AppPreferences.clearLastAccount();
					}
				}
				if (phoneInput != null) {
					String currentUserAcc = phoneInput.getText().toString();
					if (currentUserAcc.equals(accountToDelete)) {
						// Emptying the input runs PhoneNumberWatcher, which disables the login
						// button and hides the clear icon.
						phoneInput.setText("");
					}
				}
				// Removed only after the checks above, which read the account at this position.
				savedUsers.remove(position);
				userAdapter.setUsers(savedUsers);
				userAdapter.notifyDataSetChanged();
				// When the last account is gone the popup is closed; showUserDropdown rebuilds it
				// if it is asked for again.
				if (savedUsers.size() == 0) {
					userAdapter.notifyDataSetInvalidated();
					dismissUserPopup();
				} else {
					userAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	private class CountdownTask extends TimerTask {

		/**
		 * Starts at 120 and each run lowers it by one before sending, so the first message carries
		 * 119.
		 */
		private int remainingSeconds = 60 * 2;

		public void run() {
			remainingSeconds--;
			Message msg = new Message();
			// what 1 marks a countdown tick, with the seconds left in arg1.
			msg.what = 1;
			msg.arg1 = remainingSeconds;
			countdownHandler.sendMessage(msg);
		}

	}

	private class VerifyCodeWatcher implements TextWatcher {

		private CharSequence lastText;

		public void afterTextChanged(Editable s) {
			// 输入满5位时向服务器申请登录
			if (lastText.length() == 5) {// 表示已经输入验证码了
				showCanceableLoadingDlg(getString(R.string.processing), false);
				String userAccount = phoneInput.getText().toString().trim();
				String verifyCode = verifyCodeInput.getText().toString();
				String pass = "";
				requestLogin(userAccount,pass, verifyCode);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			lastText = s;
		}
	}

	private class PhoneNumberWatcher implements TextWatcher {

		private CharSequence lastText;

		public void afterTextChanged(Editable s) {
			// 默认输完手机号码都可以点击
			if (s != null && s.length() != 0) {
				loginButton.setEnabled(true);
				loginButton.setBackgroundResource(R.drawable.bcg_login_button);
			} else {
				loginButton.setEnabled(false);
				loginButton
						.setBackgroundResource(R.drawable.bcg_login_button_pre);
			}
			// Any non-empty edit, including picking an account from the dropdown, discards the
			// verification state: the countdown stops, verifyState becomes -1, the code is cleared
			// and the get-code button is enabled again with its default text. Emptying the field
			// only hides the clear icon.
			if (lastText.length() >= 1) {
				clearPhoneIcon.setVisibility(View.VISIBLE);
				stopCountdown();
				verifyState = -1;
				verifyCodeInput.setText("");
				getVerifyCodeText.setEnabled(true);
				getVerifyCodeText.setText(getString(R.string.register_getverifycode));
			} else {
				clearPhoneIcon.setVisibility(View.INVISIBLE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			lastText = s;
		}

	}
}
