/*
 * Holds process-wide login state. It restores a saved login from preferences, saves new login
 * results and requests, caches key records, and tears everything down on logout, re-login or exit.
 * Login JSON is encrypted with the current session user name and Base64-encoded before it is
 * stored, and reversed the same way on load. isLoggedIn goes through loadLoginResult, so checking
 * login also refreshes fields, company id and login state. logout releases caches, unregisters
 * from the message bus and drops the singleton; backToLogin builds on that, while exitApp clears
 * stored login data and kills the process.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lorlero.LORLEROException;
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.controller.NotificationController;
import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.database.ContactDbHelper;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManager;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.management.cache.GroupPhotoCache;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.KeyInfo;
import com.melmetec.tchat.message.metting.MeetingNotificationManager;
import com.melmetec.tchat.message.user.DownloadPrivateKeyResult;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.message.user.LoginResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.Base64Codec;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * <p>用户管理类
 * 管理用户登陆的一些操作
 */
public class UserManager implements UIModelListener {

	/** 缓存过的登陆状态值 */
	public static final String LOGIN_STATE_KEY = "login_state";
	/** 缓存过的登陆失败结果值 */
	public static final String LOGIN_RESULT_CODE_KEY = "loginresult_code";
	/** 默认登陆状态 */
	public static final int STATE_NONE = 0;
	/** 已登陆状态 */
	public static final int STATE_LOGGED_IN = 2;
	/** 被挂起 */
	public static final int STATE_PENDING = 3;
	/** 踢下线或被锁定了 */
	public static final int STATE_KICKED = 4;
	/** 登陆数据解密失败 */
	public static final int RESULT_DECODE_FAILED = -2;
	/** 其他出错 */
	public static final int RESULT_ERROR = -1;
	/** 成功（已缓存了所有的DB） */
	public static final int RESULT_SUCCESS = 0;
	/** 密码被锁定 */
	public static final int RESULT_LOCKED = 1;
	public static final String ACTION_LOGIN_STATE = "action_login_state";
	/**
	 * Created lazily by getInstance and set back to null by logout, so the next getInstance builds
	 * a new manager that registers on the bus again.
	 */
	private static UserManager instance = null;

	private String TAG = "WiUserState";

	/**
	 * Set only by saveLoginResult and loadLoginResult, and cleared by logout.
	 */
	private LoginResult loginResult = null;
	/**
	 * 当前用户UaId
	 */
	public long lastUid = -1L;
	/**
	 * Filled by a successful loadLoginResult and emptied when the stored uid is invalid; logout
	 * clears lastPasswordMd5 but leaves lastAccount.
	 */
	public String lastPasswordMd5 = "";
	public String lastAccount = "";
	/**
	 * 当前用户名
	 */
	public String loginName;

	public String currentCompanyName;
	/**
	 * 登陆状态，默认为未登录
	 */
	public int loginState = STATE_NONE;

	/**
	 * Registers on the default message bus at creation; handleMessage unregisters on the first
	 * message it receives.
	 */
	private UserManager() {
		setModelType(20481);
		MessageBus.getDefault().register(this);
	}

	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public long getCurrentUid() {
		// Reads the uaid from UserSession rather than from the lastUid field.
		return UserSession.getCurrentUaid();
	}

	public void setCompanyId(int companyId) {
		// Kept only in the memory cache; loadLoginResult sets it again from preferences on
		// restore.
		MemoryCache.getInstance().putValue("CompanyId", companyId);
	}

	/**
	 * The company id set by setCompanyId; before one is selected, the user's own space (getCurrentUserId),
	 * under which the chat rows are kept.
	 */
	public int getCompanyId() {
		Object companyId = MemoryCache.getInstance().getValue("CompanyId");
		// Example: a cached 15 is returned as is. A cached 0, a missing entry or a non-Integer
		// value falls back to the login user id, which is itself 0 when no login response is
		// stored.
		return companyId instanceof Integer && (Integer) companyId != 0 ? (Integer) companyId : getCurrentUserId();
	}

	public String getCompanyName() {
		return AppPreferences.getCompanyName(UserSession.getCurrentUaid());
	}

	/** Same id as getLoginUserId. */
	public int getUserId() {
		return getLoginUserId();
	}

	/** Same id as getLoginUserId. */
	public int getCurrentUserId() {
		return getLoginUserId();
	}


	/**
	 * 获得当前用户ID
	 *
	 * @return 0 用户未登录
	 */
	public int getLoginUserId() {
		int userId = 0;
		// Stays 0 unless both the saved login response and its data are present.
		if (AppPreferences.getLoginResponse() != null) {
			if (AppPreferences.getLoginResponse().getData() != null) {
				userId = AppPreferences.getLoginResponse().getData().getUserId();
			}
		}
		return userId;
	}

	public String getUserName(long uid) {
		String userName = "";
		// Looks the contact up under the current user's id; when no contact row is found, the
		// empty default is returned.
		ContactBaseInfor userBaseInfo = WiDbHelperMgr.getInstance().getContactDao().getContact(getInstance().getCurrentUserId(), uid);
		if(userBaseInfo != null) {
			userName = userBaseInfo.getuName();
		}
		return userName;
	}

	public String getCurrentCompanyName() {
		return currentCompanyName == null ? "" : currentCompanyName;
	}

	public void setCurrentCompanyName(String companyName) {
		this.currentCompanyName = companyName;
	}

	//获取用户名
	public String getLoginName() {
		return loginName == null ? "" : loginName;
	}

	//保存用户登陆名
	public void setLoginName(String userLoginName) {
		this.loginName = userLoginName;
	}

    private void log(String msg, String method) {
        Logger.log(TAG, "WiUserState -- " + msg);
    }

	public void setLoginState(int isStatus) {
		loginState = isStatus;
	}

	public int getLoginState() {
		return loginState;
	}

	/**
	 * Returns the manager flag of the first entry whose cpyId equals getCurrentUserId(). Returns false
	 * if none matches or the list is null.
	 */
	public boolean isCompanyManager() {
		ArrayList<CompanyIDInfor> companyIDInfors = WiDbHelperMgr.getInstance().getContactDao().getCompanyIds();
		if (companyIDInfors != null) {
            int len = companyIDInfors.size();
            for (int i=0; i<len; i++) {
                if (companyIDInfors.get(i).getCpyId() == UserManager.getInstance().getCurrentUserId()) {
                    return companyIDInfors.get(i).isCpyMgr();
                }
            }
        }
		return false;
	}


	////////// 对加解密，登陆结果和用户曾经登陆过的信息（key请求报文，密钥）等的读写 //////////


	/**
	 * 保存秘钥信息
	 *
	 * @param result 解析响应报文产生的实体对象
	 */
	public void saveDownloadPrivateKey(DownloadPrivateKeyResult result) {
		// Stored as plain JSON under the session uaid, whereas the login result and request are
		// encrypted first.
		String json = WiJsonTools.bean2Json(result);
		AppPreferences.saveKeyInfo(UserSession.getCurrentUaid(), json);
	}

	/**
	 * <p>保存用户私钥</p>
	 * @param password 密文
	 */
	public void saveKeyString(String password) {
		// Empty or null text is ignored, so any previously stored value is kept.
		if (!TextUtils.isEmpty(password)) {
			AppPreferences.saveEncryptedPassword(UserSession.getCurrentUaid(), password);
		}
	}

	/**
	 * 加载用户私钥。
	 * @param userId 用户uaid
	 * @return	密文
	 */
	public String loadKeyString(long userId) {
		return AppPreferences.getEncryptedPassword(userId);
	}

	public void saveLoginResult(LoginResult rs) {
		String json = WiJsonTools.bean2Json(rs);
		String encryptJson = "";
		// The session user name is passed to encrypt, and loadLoginResult passes the same session
		// name when it decrypts.
		try {
			String uName = UserSession.getCurrentUserName();
			byte[] crypt = CryptDecryptManagement.getInstance().encrypt(uName, json.getBytes());
			encryptJson = Base64Codec.encode(crypt);
		} catch (LORLEROException e) {
			e.printStackTrace();

			log("LoginResult json encode failed *** " + e.getMessage(), "saveLoginResult");
			// On encryption failure nothing is stored, and neither loginResult nor loginState
			// changes.
			return;
		}
		AppPreferences.saveLoginResult(encryptJson);
		loginResult = rs;

		if (loginResult != null) {
			// Only a ret of "0" moves the state to logged in; any other code leaves loginState as
			// it was.
			if (loginResult.getRet().equals("0")) {
				loginState = STATE_LOGGED_IN;
			}
		}
	}

	public void saveLoginRequest(LoginRequest request) {
		// A null request is ignored and nothing is stored.
		if(request == null) {
			return;
		}
		String json = WiJsonTools.bean2Json(request);
		String encryptJson = "";
		try {
			String uName = UserSession.getCurrentUserName();
			byte[] crypt = CryptDecryptManagement
					.getInstance().encrypt(uName, json.getBytes());
			encryptJson = Base64Codec.encode(crypt);
		} catch (LORLEROException e) {
			e.printStackTrace();
			log("LoginRequest json encode failed *** " + e.getMessage(), "saveLoginRequest");
		}
		AppPreferences.saveRequest(UserSession.getCurrentUaid(), encryptJson);
	}


	public LoginRequest loadLoginRequest(long uaId) {
		// Non-positive ids return null without reading preferences.
		if (uaId <= 0)
			return null;

		LoginRequest request = null;
		String encJson = AppPreferences.getRequest(uaId);
		byte[] content;
		if (!TextUtils.isEmpty(encJson)) {
			String json = "";
			try {
				// Decrypts with the current session name; uaId only selects which stored entry is
				// read.
				String uName = UserSession.getCurrentUserName();
				content = CryptDecryptManagement
						.getInstance().decrypt(uName, Base64Codec.decode(encJson));
				json = new String(content);
                log("loadLoginRequest -- loadLoginRequest json length : " + json.length(), "loadLoginRequest");
			} catch (LORLEROException e) {
				e.printStackTrace();
				log("Request json decode failed *** " + e.getMessage(), "loadLoginRequest");
			}

			// A decrypt failure leaves json empty, so the method returns null.
			if (!TextUtils.isEmpty(json)) {
				request = (LoginRequest) WiJsonTools.json2BeanObject(json,
						LoginRequest.class);
			}
		}
		return request;
	}

	/**
	 * 获取用户所有的私钥实体数据集合
	 *
	 * @return ArrayList<KeyInfo>
	 */
	public ArrayList<KeyInfo> getKeyInfos() {
		return loadKeyInfos(UserSession.getCurrentUaid());
	}

	/**
	 * 根据私钥Id 获取私钥实体对象 KeyInfo
	 *
	 * @param keyId int
	 * @return KeyInfo
	 */
	public KeyInfo getKeyInfo(int keyId) {
		KeyInfo keyInfo = null;
		ArrayList<KeyInfo> keyInfos = loadKeyInfos(UserSession.getCurrentUaid());
		if (keyInfos != null) {
			// Returns the first entry whose id matches, or null when there is no key list or no
			// match.
			for (KeyInfo keyInfo1 : keyInfos) {
				if (keyInfo1.getKeyId() == keyId) {
					keyInfo = keyInfo1;
					break;
				}
			}
		}
		return keyInfo;
	}

	/**
	 * 先从内存缓存读取，没有则从数据库读取并缓存
	 *
	 * @param userId 用户uaid
	 */
	public ArrayList<KeyInfo> loadKeyInfos(long userId) {
		ArrayList<KeyInfo> keyInfos = (ArrayList<KeyInfo>) MemoryCache.getInstance().getValue("KeyInfo");

		// The list is cached under the single "KeyInfo" key. A null result from the database is
		// not cached, so the next call queries again.
		if (keyInfos == null) {
			keyInfos = WiDbHelperMgr.getInstance().getKeyInfoDao().getKeys();
			if (keyInfos != null) {
				MemoryCache.getInstance().putValue("KeyInfo", keyInfos);
			} else {
				return null;
			}
		}

		return keyInfos;
	}

	/**
	 * <p>外部检查某各形成登录状态</p>
	 *
	 */
	public boolean isLoggedIn() {
		// loadLoginResult restores state as a side effect, so on success this check also sets
		// lastUid, the company id and name, and the login state.
		int result = loadLoginResult();
		if (result == RESULT_SUCCESS) {
			return true;
		}
		return false;
	}

	/**
	 * Restores the login from encrypted preferences. Returns RESULT_DECODE_FAILED, RESULT_ERROR,
	 * RESULT_LOCKED or RESULT_SUCCESS.
	 */
	public int loadLoginResult() {
		String encJson = AppPreferences.getLoginResult();
		// A missing stored result, for example after exitApp or releaseResources cleared it, is
		// reported as a decode failure.
		if (TextUtils.isEmpty(encJson)) {
			return RESULT_DECODE_FAILED;
		}

		String json = "";
		byte[] content;
		try {
			String uName = UserSession.getCurrentUserName();
			content = CryptDecryptManagement.getInstance().decrypt(uName, Base64Codec.decode(encJson));
			json = new String(content);
			log("loadLoginResult -- LoginResult json length : " + json.length(),"loadLoginResult");
		} catch (LORLEROException e) {
			e.printStackTrace();
			log("LoginResult json decode failed *** " + e.getMessage(),"loadLoginResult");
			return RESULT_DECODE_FAILED;
		}
		if (TextUtils.isEmpty(json)) {
			return RESULT_DECODE_FAILED;
		}

		/**
		 * 初始化用户被锁定标示
		 */
		boolean locked = isLocked(AppPreferences.getLastTime());
		if (locked) {
			return RESULT_LOCKED;
		}

		// lastUid is assigned before parsing. If parsing then fails, it keeps the newly read
		// value; an invalid id, on the other hand, resets all three last fields.
		lastUid = AppPreferences.getLastUaid();
		loginResult = (LoginResult) WiJsonTools
				.json2BeanObject(json, LoginResult.class);
		if (loginResult == null) {
			return RESULT_DECODE_FAILED;
		}
		if (lastUid <= 0) {
			log("异常情况: 解析 LoginResult  出来的用户数据有问题：mLastUAID=" + lastUid + ", =" + loginResult.toString(),"loadLoginResult");
			lastUid = -1;
			lastPasswordMd5 = "";
			lastAccount = "";
			return RESULT_DECODE_FAILED;
		}

		String passwordMd5 = AppPreferences
				.getPasswordMd5(lastUid);
		// This local shadows the lastAccount field. The login name is set even when the check
		// below returns RESULT_ERROR, while the field is assigned only after that check.
		String lastAccount = AppPreferences.getLastAccount();
		getInstance().setLoginName(lastAccount);
		// RESULT_ERROR is returned only when both the password hash and the account are empty;
		// either one alone is enough to continue.
		if (TextUtils.isEmpty(passwordMd5) && TextUtils.isEmpty(lastAccount)) {
			return RESULT_ERROR;
		}
		lastPasswordMd5 = passwordMd5;
		this.lastAccount = lastAccount;
		// Caching, company id and name, login state and initDB(false) run only after every check
		// above has passed.
		loginResult.cacheInfor();
		setCompanyId(AppPreferences.getCompanyId(UserSession.getCurrentUaid()));
		setCurrentCompanyName(AppPreferences.getCompanyName(UserSession.getCurrentUaid()));
		setLoginState(STATE_LOGGED_IN);
		loginResult.initDB(false);
		return RESULT_SUCCESS;
	}

	/**
	 * <p>密码锁定标志，目前不做锁定控制，总是返回未锁定</p>
	 */
	private boolean isLocked(long time) {
		return false;
	}


	/**
	 * <p>注销 or 去登陆界面</p>
	 */
	public void logout() {
		log("logout *** ", "logout");
		// Unregisters from the bus first; the fields are reset only after the resources are
		// released.
		MessageBus.getDefault().unRegister(this);
		releaseResources();
		lastUid = -1;
		lastPasswordMd5 = "";
		loginResult = null;
		loginState = STATE_NONE;

		App.isAlive = false;
		MeetingNotificationManager.getInstance().release();
		// Dropping the singleton means lastAccount and loginName, which are not reset above, do
		// not carry over to the manager that the next getInstance creates.
		instance = null;
		log("logout exit *** ", "logout");
	}

	/**
	 * 重新登录
	 *
	 * @param srcActy 发起重登录的Activity
	 */
	public void backToLogin(Activity srcActy) {
		if(srcActy == null) {
			log("[backToLogin] -- parasm error : srcActy == null *** ", "backToLogin");
			return;
		}
		log("[backToLogin] -- 跳转到 LoginActivity 界面去 *** "
				+ srcActy.getClass().getSimpleName() + " -->  WiLoginActivity ","backToLogin");
        // All activities are finished before logout, yet srcActy is still used afterwards to start
        // the login screen. Its transition call must come after startActivity.
        ActivityStack.getInstance().finishAll();
		//清理所有资源
		logout();

		// The loader manager is released and set to type 1 before the login screen starts.
		AppLoaderManager.getInstance().release();
		AppLoaderManager.getInstance().setLoaderType(1);
		MobclickAgent.b();
		srcActy.startActivity(new Intent(srcActy, SsWiLoginActivity.class));
		//注意，这里没有finish()
		srcActy.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	/**
	 * 退出app，同时关闭主界面
	 *
	 * @param srcActy
	 */
	public void exitApp(Activity srcActy) {
		if(srcActy == null) {
			log("[exitApp] -- parasm error : srcActy == null *** ", "exitApp");
			return;
		}
		log("[exitApp] -- 退出app, form " + srcActy.getClass().getSimpleName(),"exitApp");

		// 清除登陆信息
		AppPreferences.clearLoginResult();
		// 下一次不自动登陆
		AppPreferences.setAppStarted(false);
		// Cached directories are cleared before the activity finishes and the process is killed.
		CacheDirs.clearAll();
		srcActy.finish();
		killProcess();
	}

	private void killProcess() {
		Log.e("DevTag", "startKillProcessTimer");
		NotificationController.getInstance(App.appContext).cancelAllNotifications();
        ActivityStack.getInstance().finishAll();
		MobclickAgent.c(App.appContext);
		// Nothing after this call runs, which is why notifications are cancelled and activities
		// finished first.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * <p>根据ui上的重新登陆或退出操作，释放所有的内存变量值</p>
	 */
	private void releaseResources() {
		// Stored login data is cleared during this release, so a later loadLoginResult returns
		// RESULT_DECODE_FAILED and isLoggedIn reports false until a new result is saved.
		log("releaseResources enter *** ", "releaseResources");

		// 释放联系人相关内存缓存
		((ContactDbHelper) WiDbHelperMgr.getInstance().getContactDao()).clearCache();

		ContactsCacheManager.getInstance().clear();

		CompanyManager.getInstance().releaseMachines();

		// 清除缓存管理
		WiCacheManagement.getInstance().release();

        //删除缓存了的登陆结果对应的json串
        AppPreferences.clearLoginResult();

        // 释放图像管理
        ContactIconManager.getInstance().release();

        // 释放通信管理
        CommunicationManager.getInstance().release();

        // 清除内存中私钥
        CryptDecryptManagement.getInstance().destroyPrivateKey();

        // 清除其他内存缓存
        MemoryCache.getInstance().release();

        GroupPhotoCache.getInstance().release();

        // 释放http请求管理
        HttpManager.getInstance().release();
	}


	@Override
	public void setModelType(int type) {

	}

	@Override
	public int getModelType() {
		// Returns the same type value that the constructor passes to setModelType, which itself
		// stores nothing.
		return 20481;
	}

	@Override
	public void handleMessage(WiMessage message) {
		// Any incoming message unregisters the manager, so it handles at most one bus message per
		// registration.
		MessageBus.getDefault().unRegister(this);
	}
}
