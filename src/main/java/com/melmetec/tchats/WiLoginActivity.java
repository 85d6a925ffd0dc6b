/*
 * Login screen: it takes a phone number and password, offers accounts used before in a dropdown
 * popup, and handles login-step results that arrive as broadcasts. onCreate builds the views,
 * binds listeners and registers four numeric broadcast actions. handleBroadcastReceiver first
 * cancels the pending-login timer and dialog, then routes by action to the result handlers, but
 * only while this activity is on top of the activity stack. Successful paths store account and
 * password data in AppPreferences and MemoryCache, run loader 4 and finish. The account popup is
 * built on the first window focus, once the phone row has a measured width.
 */
package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.LoginedUserAdapter;
import com.melmetec.tchat.communication.constants.CommunicationConstants;
import com.melmetec.tchat.controller2.RegisterLoginController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.error.server.CpyBaseErrorCodeEnum;
import com.melmetec.tchat.error.server.UserErrorCodeEnum;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.LoginVolleyRequest;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.KeyBoardListenerRelativeLayout;
import com.melmetec.tchat.view.KeyboardListenLinearLayout;
import com.melmetec.tchat.view.TipDialog;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.ProgressDialogHelper;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which provides addReceiveAction, the timeCount timer, the isReceiveMessage
 * flag, the mLoginLogingDlg dialog and the broadcast hook used below.
 */
public class WiLoginActivity extends BaseActivity implements CommunicationConstants {

	/**
	 * The last phone number read from AppPreferences. It is cleared when that number is deleted
	 * from the saved-account list.
	 */
	String savedPhone;
	AutoCompleteTextView phoneNumberEdit;
	EditText passwordEdit;
	/**
	 * The account passed to the most recent postLogin call.
	 */
	private String userAccount;
	RelativeLayout noActivateLayout;
	ImageView pullImage;
	private ImageView clearPhoneImage;
	ScrollView loginScrollView;
	private Button loginButton, forgetPasswordButton, activateButton;
	private String tag = "WiLoginActivity";
	private ProgressDialogHelper progressDialog = null;
	// 登录信息
	private LoginRequest loginRequest;

	View textLayout;
	ImageView showHidePassImage;
	boolean loginEnabled = true;
	private PopupWindow userListPopup = null;
	private LoginedUserAdapter loginedUserAdapter = null;

	/**
	 * The saved accounts shown in the popup. It is passed to LoginedUserAdapter, and the adapter
	 * is given it again with setUsers after each deletion, so the row positions the adapter sends
	 * stay valid indexes into it.
	 */
	ArrayList<String> savedUsers = new ArrayList<String>();
	private ListView userListView = null;
	ArrayAdapter<String> phoneAdapter;
	private KeyboardListenLinearLayout keyboardRootLayout;

	/**
	 * Set after the first window-focus change so that initPopupData runs only once.
	 */
	boolean initialized = false;
	/**
	 * The width of the phone-number row, read after layout so the popup matches the row.
	 */
	private int popupWidth;
	boolean passwordHidden = true;
	private RelativeLayout phoneNumberLayout;

	private View popupContentView;

	private ArrayList<CompanyIDInfor> companyInfos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wilogin);
		// Resets the shared App network state, so this screen starts out treating the network as
		// not connected.
		App.isNetworkConnected = false;
		App.lastNetState = -1;

		// Creates the response timer that showLoginDialog starts. Only onCreate creates it, and
		// cancelPendingLogin stops it and sets it to null.
		initTimeCount();
		this.initViews();
		this.bindListeners();
		// 注册广播
		registerReceiveActions();
		// 清数据
		MemoryCache.getInstance().putValue("UAID", (long) 0);
		// UAID is stored as a long and CompanyId as an int, so readers must cast to the matching
		// boxed type.
		MemoryCache.getInstance().putValue("CompanyId", 0);
	}

	private void registerReceiveActions() {
		// Calls getInstance for its side effect, so the controller exists before these actions are
		// registered.
		RegisterLoginController.getInstance();
		addReceiveAction(5122);
		addReceiveAction(5124);
		addReceiveAction(5127);
		addReceiveAction(5128);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the unregistered-user notice whenever the screen stops, so it is not still showing
		// when the user comes back.
		if (noActivateLayout != null)
			noActivateLayout.setVisibility(View.GONE);
	}

	// 消息广播接收处理
	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null)
			return;
		// 先停止重发
		cancelPendingLogin();

		// 消除登陆等待框
		dismissProgressDialog();

		// Results are handled only when this login screen is the top activity. Otherwise the
		// broadcast is dropped, after the timer and dialog above have already been cancelled.
		Activity currentActivity = ActivityStack.getInstance().getTopActivity();

		if (null != currentActivity && currentActivity instanceof WiLoginActivity) {
			int flag = StringUtils.toInt(intent.getAction());
			String retCode = intent.getStringExtra("WiMsgRet");

			// The unregistered-user code is checked before the action: for any of the four actions
			// it shows the notice layout and skips the switch.
			if ((UserErrorCodeEnum.ERR_USER_UNREGISTER.getCode() + "").equals(retCode)) {
				// 用户未注册,提示用户去管理页面添加用户
				noActivateLayout.setVisibility(View.VISIBLE);
				return;
			}
			// success is read only by the 5128 branch.
			boolean success = "0".equals(retCode) ? true : false;

			switch (flag) {
			case 5122: // 获取验证码
				handleVerifyCodeResult(retCode);
				break;
			case 5124: // 点击登录返回结果
				handleLoginResult(retCode);
				break;
			case 5127:
				handleCompanyListResult(retCode);
				break;
			case 5128:
				onLoginChecked(success);
				break;
			}
		}

	}

	private void onLoginChecked(boolean success) {
		// 判断得到短信消息的数据库是否有值
		boolean smsHasData = WiDbHelperMgr.getInstance().getKeyInfoDao().hasKeys();
		// Reports failure if the check failed or if the key store from getKeyInfoDao holds no
		// keys. When both pass, nothing more happens here.
		if (!success || !smsHasData) {
			showErrorDialog("\u767b\u5f55\u5931\u8d25!");
			loginButton.setEnabled(true);
		}
	}

	private void showErrorDialog(String errMsg) {
		ServerErrorCodeManager.showErrdlg(errMsg);
	}

	/**
	 * Asks AppLoaderManager to run loader 3, using the same two calls (notifyLoader, then
	 * startLoader) used for loader 4 elsewhere.
	 */
	private void requestVerifyCode() {
		AppLoaderManager.getInstance().notifyLoader(3);
		AppLoaderManager.getInstance().startLoader();
	}

	// 登录结果
	private void handleLoginResult(String retCode) {
		if (!TextUtils.isEmpty(retCode))
			Logger.info("xiaoyu", "\u767b\u5f55\u7ed3\u679c:" + retCode);
		// On code "0" this method only saves the account and leaves the screen open for later
		// results. Every other code first re-enables the login button.
		if ("0".equals(retCode)) {
			App.isLoggedIn = false;
			saveLoginInfo();
		} else {
			loginButton.setEnabled(true);
			// The need-code error asks for a verification code instead of showing an error dialog.
			if (("" + UserErrorCodeEnum.ERR_NEED_CODE.getCode()).equals(retCode))
				requestVerifyCode();
			else if (("" + CpyBaseErrorCodeEnum.ERR_CPY_BASEINFO_NO_EXIST.getCode()).equals(retCode)) {
				// The missing-company-base-info code still goes on: it sets isLoggedIn to true,
				// runs loader 4 and closes the screen, the same as in handleCompanyListResult.
				App.isNetworkConnected = false;
				App.isLoggedIn = true;
				AppLoaderManager.getInstance().notifyLoader(4);
				AppLoaderManager.getInstance().startLoader();
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				ServerErrorCodeManager.showServerErrorCode(retCode);
			}
		}
	}

	private void handleCompanyListResult(String retCode) {
		loginButton.setEnabled(true);
		if ("0".equals(retCode)) {
			companyInfos = WiDbHelperMgr.getInstance().getContactDao().getCompanyIds();
			// Both branches open the main flow and differ only in App.isLoggedIn. It is true when
			// the stored company-ID list is null or empty, and false when it has entries.
			if (null == companyInfos || companyInfos.size() < 1) {
				App.isLoggedIn = true;
				jumpToMainActivity();
			} else {
				App.isLoggedIn = false;
				jumpToMainActivity();
			}
		} else if (("" + CpyBaseErrorCodeEnum.ERR_CPY_BASEINFO_NO_EXIST.getCode()).equals(retCode)) {
			App.isNetworkConnected = false;
			App.isLoggedIn = true;
			AppLoaderManager.getInstance().notifyLoader(4);
			AppLoaderManager.getInstance().startLoader();
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			showErrorDialog("\u767b\u5f55\u5931\u8d25!");
		}
	}

	// 获取验证码结果
	private void handleVerifyCodeResult(String retCode) {
		// Any failure other than the cannot-reset-password code goes to the server error display.
		// That one code is ignored without a message.
		if ("0".equals(retCode)) {
			PopupDialogManager.getInstance().showToast(App.appContext, getString(R.string.get_verfiy_ok));
		} else if (!retCode.equals(UserErrorCodeEnum.ERR_CAN_NOT_RESETPWD.getCode() + "")) {
			ServerErrorCodeManager.showServerErrorCode(retCode);
		}
	}

	private void initTimeCount() {
		// 根据具体业务设置超时时间
		timeCount = new ServerResponseTimer(60 * 1000, 1000);
	}

	@Override
	public void onTimeOut() {
		loginButton.setEnabled(true);
	}

	private void initViews() {
		passwordEdit = (EditText) findViewById(R.id.login_passwd_edit);
		passwordEdit.setOnTouchListener(new LoginFieldTouchClearListener(this));

		phoneNumberEdit = (AutoCompleteTextView) findViewById(R.id.phoneNumber);
		// phoneTextWatcher is a field set when the instance is created, so it already exists when
		// onCreate reaches this line.
		phoneNumberEdit.addTextChangedListener(phoneTextWatcher);

		phoneNumberEdit.setOnTouchListener(new LoginFieldTouchSetListener(this));

		// 电话号码保存在本地
		savedPhone = AppPreferences.getLastPhone();
		loginButton = (Button) findViewById(R.id.login_btn);
		// Stays disabled until a LoginInputWatcher sees non-empty text.
		loginButton.setEnabled(false);
		forgetPasswordButton = (Button) findViewById(R.id.forget_passwd);
		loginScrollView = (ScrollView) findViewById(R.id.login_scrollview);

		activateButton = (Button) findViewById(R.id.activateAccount);
		clearPhoneImage = (ImageView) findViewById(R.id.img_phone_clear);
		pullImage = (ImageView) findViewById(R.id.img_pull);
		showHidePassImage = (ImageView) findViewById(R.id.img_show_hide_pass);

		noActivateLayout = (RelativeLayout) findViewById(R.id.noActivate);

		textLayout = findViewById(R.id.text_layout);

		keyboardRootLayout = (KeyboardListenLinearLayout) findViewById(R.id.keyboarRootLayout);

		// 如果存在手机号码，则在手机号码的输入框显示该手机号码,同时焦点放置在密码输入框
		if (!TextUtils.isEmpty(savedPhone)) {
			phoneNumberEdit.setText(savedPhone);
			clearPhoneImage.setVisibility(View.VISIBLE);
			phoneNumberEdit.setCursorVisible(false);
			passwordEdit.requestFocus();
		}

		keyboardRootLayout.setOnKeyboardStateChangedListener(new LoginKeyboardStateListener(this));
		// bindListeners runs after initViews and sets a new touch listener on the same scroll
		// view, which replaces this one; only LoginTouchCloseListener stays in effect.
		loginScrollView.setOnTouchListener(new LoginOutsideTouchListener(this));
	}

	final void clearInputs() {
		passwordEdit.setText("");
		phoneNumberEdit.setText("");
	}

	private void bindListeners() {
		activateButton.setOnClickListener(new ActivateAccountClickListener(this));
		// 忘记密码：选择找回密码的方式
		forgetPasswordButton.setOnClickListener(v -> ActivityNavigator.navigateTo(this, WiFindUserPwdActivity.class, false));
		// 监听密码输入框是否为空
		passwordEdit.addTextChangedListener(new LoginInputWatcher());
		// 登录按钮的点击处理
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		loginScrollView.setOnTouchListener(new LoginTouchCloseListener(this));

		// 清除输入框中的信息
		clearPhoneImage.setOnClickListener(new LoginClearClickListener(this));

		pullImage.setOnClickListener(new LoginDropdownClickListener(this));
		// 手机号码的输入变化监听
		phoneNumberEdit.addTextChangedListener(new LoginInputWatcher());
		// 手机号码输入框的获取与失去焦点处理
		phoneNumberEdit.setOnFocusChangeListener(new LoginFocusListener(this));

		showHidePassImage.setOnClickListener(new LoginPasswordToggleListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 发起登录请求
	public void postLogin(final String phoneNumber, final String passwdText) {
		// Runs the HTTP POST on the calling thread and reports back only through
		// loginResultHandler. It sends message 1 with the response JSON under respJson when
		// responseCode is "200", 2 for any other responseCode, and 3 for a non-200 HTTP status or
		// any exception. The password is sent as its md5Hex digest; if the digest is empty, the
		// method returns without sending a message.
		closeInputMethod(this);
		userAccount = phoneNumber;
		// 发起HTTP登录请求信息
		String paMd5 = RegisterLoginController.getInstance().md5Hex(passwdText);
		if (TextUtils.isEmpty(paMd5)) {
			Logger.trace("RegisterLoginOperation", null, tag, "loginBigin", "paMd5 is null");

			return;
		}
		Log.e("longin", "\u6267\u884cpost \u8bf7\u6c42\u3002\u3002\u3002\u3002\u3002\u3002" + "...." + phoneNumber);
		try {
			HttpClient httpClient = new DefaultHttpClient();
			String httpRequestUrl = SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_LOGIN);
			HttpPost post = new HttpPost(httpRequestUrl);
			post.addHeader("Content-Type", "application/json;charset=utf-8");
			JSONObject transJson = new JSONObject();
			transJson.put("userAccount", phoneNumber);// 用户账号
			transJson.put("userPassword", paMd5);// 密码
			String transString = transJson.toString();
			Log.e("login", "String ...transJson");
			StringEntity strentity = new StringEntity(transString, "UTF-8");
			post.setEntity(strentity);
			HttpResponse httpResponse = httpClient.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Log.e("infoe", "200\uff0c\u94fe\u63a5\u6210\u529f");
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jsonObject = new JSONObject(strResult);
				// responseCode is compared with equals against the String "200", so a numeric JSON
				// value 200 would take the failure branch.
				if (jsonObject.get("responseCode").equals("200")) {
					Log.e("infoe", "200\uff0c\u767b\u5f55\u6210\u529f");
					Bundle le = new Bundle();
					le.putString("respJson", strResult);
					Message msg = new Message();
					msg.what = 1;
					msg.setData(le);
					loginResultHandler.sendMessage(msg);

				} else {
					Log.e("infoe", "\u767b\u5f55\u5931\u8d25" + jsonObject.get("responseCode") + jsonObject.get("responseMsg"));
					Message msg = new Message();
					msg.what = 2;
					loginResultHandler.sendMessage(msg);
				}
			} else {
				Log.e("infoe", "\u767b\u5f55\u5931\u8d25");
				Message msg = new Message();
				msg.what = 3;
				loginResultHandler.sendMessage(msg);

			}
		} catch (Exception e) {
			Log.e("infoe", e.toString());
			loginResultHandler.sendEmptyMessage(3);
		}
	}

	// 显示登录中的ui提示
	private void showLoginDialog() {
		// Sets isReceiveMessage, which marks a response as awaited. The timer started here calls
		// onTimeOut after 60 s unless cancelPendingLogin stops it first.
		isReceiveMessage = true;
		timeCount.start();
		// 显示系统正在处理中
		mLoginLogingDlg = new TipDialog(this, R.style.myDialog);
		mLoginLogingDlg.setLayoutRes(R.layout.view_tips_loading_three);
		mLoginLogingDlg.setDismissable(false);
		mLoginLogingDlg.setMessageResId(R.string.processing_login);
		mLoginLogingDlg.show();
	}

	@Override
	public void netClose() {
		super.netClose();
	}

	private void dismissProgressDialog() {
		// Setting the field to null after dismissing makes a second call do nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 跳转到主界面
	private void jumpToMainActivity() {

		// Saves the typed account, keeps the plain password in MemoryCache and saves its md5Hex
		// digest under the current user id. It then runs loader 4 and closes the screen with a
		// slide animation.
		Logger.info("ZhaoLin", "jumpToMainActivty");

		// 保存账号到 sharepreference
		AppPreferences.saveAccount(phoneNumberEdit.getText().toString());
		MemoryCache.getInstance().putValue("userPassword", passwordEdit.getText().toString());
		// 将密码保存在本地
		String paMd5 = RegisterLoginController.getInstance().md5Hex(passwordEdit.getText().toString());
		// 保存用户登录密码
		AppPreferences.saveUserPassword(UserSession.getUserId(), paMd5);
		App.isNetworkConnected = false;
		AppLoaderManager.getInstance().notifyLoader(4);
		AppLoaderManager.getInstance().startLoader();
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	/**
	 * The stored request supplies the sequence value that isMatchingSeq compares with.
	 */
	public void setLoginRequest(LoginRequest loginRequest) {
		this.loginRequest = loginRequest;
	}

	/**
	 * Writes the same typed phone number to three stores: the login name in UserStateManager, and
	 * the login account and account history in AppPreferences.
	 */
	private void saveLoginInfo() {
		// 保存要登陆的账号
		UserStateManager.getInstance().setLoginName(phoneNumberEdit.getText().toString());
		// 保存用户登录账号
		AppPreferences.saveLoginAccount(phoneNumberEdit.getText().toString());
		// 保存账号到 sharepreference
		AppPreferences.addAccountHistory(phoneNumberEdit.getText().toString());
	}

	private boolean isMatchingSeq(String seq) {
		return isReceiveMessage && !TextUtils.isEmpty(seq) && loginRequest != null && seq.equals(loginRequest.getSeq());
	}

	private void handleAccountChanged(String loginAccount) {
		if (TextUtils.isEmpty(userAccount) || userAccount.equals(loginAccount)) {
			return;
		}
		isReceiveMessage = true;
		if (timeCount != null)
			timeCount.restartTimer();
	}

	/**
	 * 显示绑定失败提示，并释放相关资源
	 */
	private void showBindFailed() {
		cancelPendingLogin();
		toast(R.string.bind_fail_tip);
	}

	/**
	 * The dialog is dismissed and its reference cleared only if it is showing; a dialog that is
	 * not showing keeps its reference. The wait flag is always cleared.
	 */
	private void cancelPendingLogin() {
		// 取消登录请求超时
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

	/**
	 * 手机号码的输入监听
	 */
	public TextWatcher phoneTextWatcher = new LoginTextWatcher(this);

	/**
	 * Receives the 1, 2 and 3 result messages posted by postLogin.
	 */
	public Handler loginResultHandler = new LoginResultHandler(this);

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag is set inside the body, so the loop runs at most once. The first focus change
		// is used because the phone row has been laid out and measured by then.
		while (!initialized) {
			initPopupData();
			initialized = true;
		}
	}

	public void initPopupData() {
		userSelectHandler = new LoginUserHandler();
		phoneNumberLayout = (RelativeLayout) findViewById(R.id.rloginPhoneNumber);
		// A threshold of 1 lets auto-complete suggest after the first typed character.
		phoneNumberEdit.setThreshold(1);
		popupWidth = phoneNumberLayout.getWidth();

		loadSavedUsers();

		// The auto-complete adapter gets a separate list copied from savedUsers, so later
		// deletions from savedUsers do not change its suggestions.
		ArrayList<String> phones = new ArrayList<String>();
		for (int i = 0; i < savedUsers.size(); i++) {
			phones.add(savedUsers.get(i));
		}

		phoneAdapter = new ArrayAdapter<String>(this, R.layout.logined_edt_list_item, phones);
		initUserList();
	}

	/**
	 * Puts the caret after the last character; for example, text "13800" gets selection position
	 * 5. Text that is not Spannable only gets focus.
	 */
	final void moveCursorToEnd(TextView view) {
		view.requestFocus();
		CharSequence phone = view.getText();
		if (phone instanceof Spannable) {
			Spannable spanText = (Spannable) phone;
			Selection.setSelection(spanText, phone.length());
		}

	}

	/**
	 * A null or empty stored list leaves savedUsers as it is instead of clearing it.
	 */
	private void loadSavedUsers() {
		ArrayList<String> users = AppPreferences.getLoginedUsers();
		if (users == null || users.size() <= 0)
			return;

		savedUsers.clear();
		for (int i = 0; i < users.size(); i++) {
			savedUsers.add(users.get(i));
		}
	}

	/**
	 * Setting the field to null makes showUserPopup build a new window the next time it is called.
	 */
	private void dismissUserPopup() {
		if (userListPopup != null) {
			userListPopup.dismiss();
			userListPopup = null;
		}
	}

	@SuppressLint("HandlerLeak")
	class LoginUserHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1: // 选择已登录的用户
				int index = data.getInt("index");
				// The threshold is raised to 100 before setText so the text set here does not open
				// the suggestion list. It is set back to 1 afterwards.
				phoneNumberEdit.setThreshold(100);
				phoneNumberEdit.setText(savedUsers.get(index));
				moveCursorToEnd(phoneNumberEdit);
				dismissUserPopup();
				phoneNumberEdit.setThreshold(1);
				break;
			case 2: // 删除已登录的用户
				index = data.getInt("index");

				// Reads the number before removing it, because index refers to the list as it is
				// now.
				String phoneNumber = savedUsers.get(index);
				// 删除已登陆的用户信息
				AppPreferences.removeLoginedUser(phoneNumber);
				// 如果已经记住上一次登陆的电话号码，同时现要删除该电话号码，则清空该电话已经密码框的内容
				if (!TextUtils.isEmpty(savedPhone) && savedPhone.equals(phoneNumber)) {
					// Forgets the remembered last phone, so the deleted number is not filled in
					// again on the next launch.
					savedPhone = "";
					AppPreferences.clearLastPhone();
				}
				if (phoneNumberEdit != null && phoneNumberEdit.getText().toString().equals(phoneNumber)) {
					phoneNumberEdit.setText("");
					passwordEdit.setText("");
				}
				// Removes from savedUsers and then hands the list back with setUsers, so the
				// adapter rows match the positions it sends.
				savedUsers.remove(index);
				loginedUserAdapter.setUsers(savedUsers);
				loginedUserAdapter.notifyDataSetChanged();
				// When the last entry is removed, the popup is closed instead of showing an empty
				// list.
				if (savedUsers.size() == 0) {
					loginedUserAdapter.notifyDataSetInvalidated();
					dismissUserPopup();
				} else {
					loginedUserAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	private Handler userSelectHandler;
	private KeyBoardListenerRelativeLayout.OnSoftKeyboardListener keyboardStateListener = new LoginKeyboardListener(this);

	private void initUserList() {
		loadSavedUsers();
		// Inflated without a parent because it becomes the PopupWindow's content.
		popupContentView = getLayoutInflater().inflate(R.layout.logined_users, null);
		userListView = (ListView) popupContentView.findViewById(R.id.list_logined_users);
		loginedUserAdapter = new LoginedUserAdapter(this, userSelectHandler, savedUsers);
		userListView.setAdapter(loginedUserAdapter);
		createUserPopup();
	}

	private void createUserPopup() {
		// A focusable popup sized to the phone-row width captured in initPopupData. The
		// BitmapDrawable background lets setOutsideTouchable close it when the user touches
		// outside.
		userListPopup = new PopupWindow(popupContentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		userListPopup.setBackgroundDrawable(new BitmapDrawable());
		userListPopup.setOutsideTouchable(true);
		userListPopup.setOnDismissListener(new LoginDropdownDismissListener(this));
	}

	/**
	 * Rebuilds the window if dismissUserPopup cleared it, then anchors it below the phone row,
	 * offset by the p5 dimension.
	 */
	public void showUserPopup() {
		if (userListPopup == null)
			createUserPopup();
		userListPopup.showAsDropDown(phoneNumberLayout, 0, getResources().getDimensionPixelSize(R.dimen.p5));
	}

	/**
	 * Sets the login button's colour, background and enabled state from its own field's text. It
	 * shows the clear icon when the text last seen in onTextChanged has at least one character.
	 */
	private class LoginInputWatcher implements TextWatcher {

		private CharSequence t;

		@Override
		public void afterTextChanged(Editable s) {
			if (s == null || s.length() == 0) {
				loginButton.setTextColor(getResources().getColor(R.color.white_half));
				loginButton.setEnabled(false);
				loginButton.setBackgroundResource(R.drawable.loginbtn_confirm_default);
			} else {
				loginButton.setTextColor(getResources().getColor(R.color.white));
				loginButton.setEnabled(true);
				loginButton.setBackgroundResource(R.drawable.loginbtn_confirm_select);
			}
			if (t.length() >= 1) {
				clearPhoneImage.setVisibility(View.VISIBLE);
			} else {
				clearPhoneImage.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// onTextChanged runs before afterTextChanged, so t holds the current text when
			// afterTextChanged reads it.
			t = s;
		}

	}

	/**
	 * A Volley-based login request whose result goes to LoginResponseCallback, not to
	 * loginResultHandler.
	 */
	final void sendLoginVolleyRequest(String phone, String password) {
		LoginVolleyRequest request = new LoginVolleyRequest(phone, password, "", new LoginResponseCallback(this));
		HttpVolley.addRequest(request.getRequest());
	}

	/** Keeps the login answer, which the other screens read as AppPreferences.getLoginResponse(). */
	final void rememberLoginResponse(String responseJson) {
		AppPreferences.saveLoginResponse(responseJson);
		AppPreferences.setLastAccount(phoneNumberEdit.getText().toString().trim());
	}

	private void saveLoginResponse(LoginResponse loginResponse) {
		AppPreferences.saveLoginAccount(phoneNumberEdit.getText().toString());
		AppPreferences.savePassword(UserSession.getUserId(), passwordEdit.getText().toString());
		AppPreferences.setLoginFlag(true);

		UserStateManager.getInstance().setLoginState(2);

		MemoryCache.getInstance().putValue("userPassword", passwordEdit.getText().toString());
		MemoryCache.getInstance().putValue("userId", loginResponse.getData().getUserId());

		MemoryCache.getInstance().putValue("kxID", loginResponse.getData().getKxID());
		MemoryCache.getInstance().putValue("lgParam", loginResponse.getData().getLgParamJSONObject());
		Token token = new Token();
		token.setAppId(loginResponse.getData().getToken().getAppId());
		token.setCreationTime(Long.parseLong(loginResponse.getData().getToken().getCreationTime()));
		token.setSignature(loginResponse.getData().getToken().getSignature());
		token.setMstpID(loginResponse.getData().getToken().getMstpId());
		token.setExptime(loginResponse.getData().getToken().getExptime());
		MemoryCache.getInstance().putValue("token", token);
	}

}
