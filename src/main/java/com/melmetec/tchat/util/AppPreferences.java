/*
 * Keeps the app's login state, account history, per-user secrets, gesture-lock data, notification
 * switches, drafts and migration flags in a single private SharedPreferences file. Every public
 * accessor goes through a few private helpers. These open the file from App.appContext and commit
 * each write synchronously, one key per commit. Per-user and per-conversation keys are a fixed
 * prefix followed by the id, so "company_id_" with uaId 42 is stored as "company_id_42". Lists are
 * stored as JSON strings. The saved SS login is parsed once and cached in memory until its stored
 * JSON changes.
 */
package com.melmetec.tchat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.http.bean.AuthorHeader;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.message.bean.KeyInfo;
import com.melmetec.tchat.message.user.DownloadPrivateKeyResult;
import com.melmetec.tchats.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings, stored in one SharedPreferences file. Per-user values carry the uaid in
 * their key.
 */
public class AppPreferences {

	/**
	 * Every accessor reads and writes this one file in private mode, so all keys below share a
	 * single namespace.
	 */
	private static final String PREFS_NAME = "tchat_settings";

	private static final String LOGIN_RESPONSE = "login_response";
	private static final String USER_INFO_RESPONSE = "user_info_response";
	private static final String LOGIN_RESULT = "login_result";
	private static final String LAST_LOGIN = "last_login";
	private static final String LAST_ACCOUNT = "last_account";
	private static final String ACCOUNT_HISTORY = "account_history";
	private static final String USER_NAME = "user_name";
	private static final String LAST_UAID = "last_uaid";
	private static final String LAST_TIME = "last_time";
	/**
	 * Keys ending in an underscore are prefixes completed by a uaId, conversation id or database
	 * name. The others are single device-wide keys.
	 */
	private static final String PASSWORD = "password_";
	private static final String ENCRYPTED_PASSWORD = "encrypted_password_";
	private static final String REQUEST = "request_";
	private static final String KEY_INFO = "key_info_";
	private static final String AUTH_INFO = "auth_info";
	private static final String COMPANY_ID = "company_id_";
	private static final String COMPANY_NAME = "company_name_";
	private static final String USER_ICON = "user_icon_";
	private static final String ICON_KEY = "icon_key_";
	private static final String GESTURE_FLAG = "gesture_flag_";
	private static final String GESTURE_PASSWORD = "gesture_password_";
	private static final String RESET_GESTURE = "reset_gesture_";
	private static final String GESTURE_FAIL_TIMES = "gesture_fail_times";
	private static final String GESTURE_GUIDE = "gesture_guide";
	private static final String ALL_MSG = "all_msg_switch";
	private static final String CHAT_MSG = "chat_msg_switch";
	private static final String WORK_MSG = "work_msg_switch";
	private static final String VOICE = "voice_switch";
	private static final String VIBERATE = "viberate_switch";
	private static final String ENCRYPT_MSG = "encrypt_msg_switch";
	private static final String OA_PUSH = "oa_push";
	private static final String APP_STARTED = "app_started";
	private static final String CRASH_COUNT = "crash_count";
	private static final String LAST_APP_VERSION = "last_app_version";
	private static final String SHANGHAI_PACKAGE = "shanghai_package";
	private static final String USER_GUIDE = "user_guide_shown";
	private static final String UPDATED = "collect_table_updated";
	private static final String CHAT_PROTOCOL = "chat_protocol_version";
	private static final String CACHE_USER_PATH = "cache_login_user_path";
	private static final String DB_MOVE_NAMES = "db_move_names";
	private static final String DB_MOVE_STATE = "db_move_state_";
	private static final String DB_MOVE_ALL = "db_move_all";
	private static final String DRAFT = "draft_";
	private static final String INPUT_STATE = "input_state_";
	private static final String MEETING_DRAFT = "meeting_draft";
	private static final String MEETING_DRAFT_MEMBERS = "meeting_draft_members";
	private static final String INT_SETTING = "int_setting";
	private static final String FIRST_FLAG = "first_flag";
	private static final String SECOND_FLAG = "second_flag";

	/**
	 * cachedLoginJson and cachedLogin change together inside the synchronized getLoginResponse.
	 * The parsed object is reused while the stored JSON is unchanged.
	 */
	private static String cachedLoginJson;
	private static LoginResponse cachedLogin;

	/**
	 * Opens the file through App.appContext on each call rather than holding a reference to it.
	 */
	private static SharedPreferences prefs() {
		return App.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key reads as an empty string, never null, so callers test with TextUtils.isEmpty.
	 */
	private static String getString(String key) {
		return prefs().getString(key, "");
	}

	private static void putString(String key, String value) {
		// commit writes synchronously on the calling thread. Each put uses its own editor, so two
		// puts are two separate disk writes.
		prefs().edit().putString(key, value).commit();
	}

	private static boolean getBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	private static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	private static int getInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	private static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	private static void remove(String key) {
		prefs().edit().remove(key).commit();
	}

	private static ArrayList<String> getList(String key) {
		// The anonymous TypeToken keeps the ArrayList<String> generic type for the JSON parser.
		ArrayList<String> list = WiJsonTools.json2BeanObject(getString(key),
				new TypeToken<ArrayList<String>>() {}.getType());
		// When the parser yields null, an empty mutable list is returned, so callers can add and
		// remove without a null check.
		return list == null ? new ArrayList<String>() : list;
	}

	private static void putList(String key, ArrayList<String> list) {
		putString(key, WiJsonTools.bean2Json(list));
	}

	// ---------- login ----------

	/** The saved SS login, null when none is saved. */
	public static synchronized LoginResponse getLoginResponse() {
		String json = getString(LOGIN_RESPONSE);
		// When nothing is saved, null is returned before the cache is consulted, so a cached
		// object is never handed out after clearLoginResult.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// The string comparison decides whether to parse. Unchanged JSON returns the same object
		// to every caller, so changes made to it are also seen by later callers.
		if (!json.equals(cachedLoginJson)) {
			cachedLogin = WiJsonTools.json2BeanObject(json, LoginResponse.class);
			cachedLoginJson = json;
		}
		return cachedLogin;
	}

	public static LoginResponse getLoginInfo() {
		return getLoginResponse();
	}

	public static void saveLoginResponse(String json) {
		// Storing the new JSON makes the next getLoginResponse see a different string and parse it
		// again.
		putString(LOGIN_RESPONSE, json);
		// the command API encrypts with this login's session (and sends it as its key) from now on
		CryptoController.setInstance(null);
		new AuthorHeader().setSecretKey(null);
	}

	public static GetUserInfoResponse.GetUserInfoResponseData getUserInfoResponse() {
		// Unlike the login, this is parsed anew on every call.
		String json = getString(USER_INFO_RESPONSE);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return WiJsonTools.json2BeanObject(json, GetUserInfoResponse.GetUserInfoResponseData.class);
	}

	public static void saveUserInfoResponse(String json) {
		putString(USER_INFO_RESPONSE, json);
	}

	public static String getLoginResult() {
		return getString(LOGIN_RESULT);
	}

	public static void saveLoginResult(String encryptedJson) {
		putString(LOGIN_RESULT, encryptedJson);
		// Also stamps the save time in milliseconds, which getLastTime reads back. The two values
		// are written in separate commits.
		prefs().edit().putLong(LAST_TIME, System.currentTimeMillis()).commit();
	}

	public static void clearLoginResult() {
		// LAST_TIME is kept; only the three login payloads are removed.
		remove(LOGIN_RESULT);
		remove(LOGIN_RESPONSE);
		remove(USER_INFO_RESPONSE);
	}

	public static void setLastLogin(boolean loggedIn) {
		putBoolean(LAST_LOGIN, loggedIn);
	}

	public static void setLoginFlag(boolean loggedIn) {
		setLastLogin(loggedIn);
	}

	public static String getRequest(long uaId) {
		return getString(REQUEST + uaId);
	}

	public static void saveRequest(long uaId, String encryptedJson) {
		putString(REQUEST + uaId, encryptedJson);
	}

	public static long getLastTime() {
		// Returns 0 when no login result has ever been saved.
		return prefs().getLong(LAST_TIME, 0L);
	}

	// ---------- accounts ----------

	public static String getLastAccount() {
		return getString(LAST_ACCOUNT);
	}

	public static void setLastAccount(String account) {
		putString(LAST_ACCOUNT, account);
	}

	public static void saveAccount(String account) {
		setLastAccount(account);
	}

	public static void saveLoginAccount(String account) {
		setLastAccount(account);
	}

	public static void putRememberedAccount(String account) {
		setLastAccount(account);
	}

	public static void clearLastAccount() {
		remove(LAST_ACCOUNT);
	}

	public static String getLastPhone() {
		return getLastAccount();
	}

	public static void clearLastPhone() {
		clearLastAccount();
	}

	/** Accounts that logged in on this device, the newest first. */
	public static ArrayList<String> getRecentUsers() {
		// The list as stored, newest first because saveRecentUser inserts at index 0.
		return getList(ACCOUNT_HISTORY);
	}

	public static ArrayList<String> getLoginedUsers() {
		return getRecentUsers();
	}

	public static void saveRecentUser(String account) {
		// Empty or null accounts are ignored, so the history never holds a blank entry.
		if (TextUtils.isEmpty(account)) {
			return;
		}
		ArrayList<String> users = getRecentUsers();
		// Removing before inserting keeps one copy per account and moves it to the front, e.g. [b,
		// a] with a saved becomes [a, b].
		users.remove(account);
		users.add(0, account);
		// The whole list is serialized back as JSON in one commit.
		putList(ACCOUNT_HISTORY, users);
	}

	public static void addAccountHistory(String account) {
		saveRecentUser(account);
	}

	public static void removeRecentUser(String account) {
		ArrayList<String> users = getRecentUsers();
		// Removing an absent account leaves the list unchanged but still rewrites it.
		users.remove(account);
		putList(ACCOUNT_HISTORY, users);
	}

	public static void removeLoginedUser(String account) {
		removeRecentUser(account);
	}

	/** The current user's name (the phone number), the key of the saved login. */
	public static void saveUserName(String userName) {
		putString(USER_NAME, userName);
	}

	public static String getUserName() {
		return getString(USER_NAME);
	}

	public static long getLastUaid() {
		// Returns 0 when no uaid has been stored.
		return prefs().getLong(LAST_UAID, 0L);
	}

	public static void setLastUaid(long uaId) {
		prefs().edit().putLong(LAST_UAID, uaId).commit();
	}

	public static String getLoginUserIcon(long uaId) {
		return getString(USER_ICON + uaId);
	}

	public static void saveLoginUserIcon(long uaId, String path) {
		putString(USER_ICON + uaId, path);
	}

	public static void saveIconKey(long uaId, String iconKey) {
		putString(ICON_KEY + uaId, iconKey);
	}

	public static int getCompanyId(long uaId) {
		// Returns -1 when no company is saved for this user, which keeps it distinct from a stored
		// 0.
		return getInt(COMPANY_ID + uaId, -1);
	}

	public static void saveCompanyId(long uaId, int companyId) {
		putInt(COMPANY_ID + uaId, companyId);
	}

	public static String getCompanyName(long uaId) {
		return getString(COMPANY_NAME + uaId);
	}

	public static void saveCompanyName(long uaId, String name) {
		putString(COMPANY_NAME + uaId, name);
	}

	// ---------- passwords and keys ----------

	/** The MD5 of the user's password, also the key of the user's old databases. */
	public static String getPasswordMd5(long uaId) {
		// Reads the same key that savePasswordKey, saveUserPassword and savePassword write;
		// getAccessKey is an alias.
		return getString(PASSWORD + uaId);
	}

	public static String getAccessKey(long uaId) {
		return getPasswordMd5(uaId);
	}

	public static void savePasswordKey(long uaId, String md5) {
		putString(PASSWORD + uaId, md5);
	}

	public static void saveUserPassword(long uaId, String md5) {
		savePasswordKey(uaId, md5);
	}

	public static void savePassword(long uaId, String password) {
		savePasswordKey(uaId, password);
	}

	public static void clearPassword(long uaId) {
		remove(PASSWORD + uaId);
	}

	public static void clearUserPassword(long uaId) {
		clearPassword(uaId);
	}

	public static String getEncryptedPassword(long uaId) {
		return getString(ENCRYPTED_PASSWORD + uaId);
	}

	public static void saveEncryptedPassword(long uaId, String password) {
		putString(ENCRYPTED_PASSWORD + uaId, password);
	}

	/** JSON of the DownloadPrivateKeyResult kept until the keys are in the database. */
	public static String getSavedKeyJson(long uaId) {
		// Empty until saveKeyInfo stores JSON for this uaId.
		return getString(KEY_INFO + uaId);
	}

	public static void saveKeyInfo(long uaId, String json) {
		putString(KEY_INFO + uaId, json);
	}

	public static ArrayList<KeyInfo> getSavedKeyList(long uaId) {
		DownloadPrivateKeyResult result = WiJsonTools.json2BeanObject(getSavedKeyJson(uaId),
				DownloadPrivateKeyResult.class);
		// Returns null, not an empty list, when the parser gives nothing, so callers must check
		// for null.
		return result == null ? null : result.getKeyList();
	}

	public static void clearSavedKeys(long uaId) {
		remove(KEY_INFO + uaId);
	}

	public static HashSet<String> getAuthInfo() {
		// A copy is returned because the set SharedPreferences hands out must not be changed in
		// place. Callers may edit this copy freely.
		return new HashSet<String>(prefs().getStringSet(AUTH_INFO, new HashSet<String>()));
	}

	public static void saveAuthInfo(Set<String> auth) {
		prefs().edit().putStringSet(AUTH_INFO, auth).commit();
	}

	public static void clearAuthInfo() {
		remove(AUTH_INFO);
	}

	// ---------- gesture lock ----------

	public static boolean isGestureFlag(long uaId) {
		return getBoolean(GESTURE_FLAG + uaId, false);
	}

	/**
	 * Stored per uaId, so each account on the device keeps its own lock switch.
	 */
	public static void setGestureFlag(long uaId, boolean on) {
		putBoolean(GESTURE_FLAG + uaId, on);
	}

	public static String getGesturePassword(long uaId) {
		return getString(GESTURE_PASSWORD + uaId);
	}

	public static void saveGesturePassword(long uaId, String password) {
		putString(GESTURE_PASSWORD + uaId, password);
	}

	/** Clears the current user's gesture password. */
	public static void clearGesturePassword() {
		// Uses UserSession.getCurrentUaid rather than a parameter, so it clears the password only
		// for whoever is logged in at call time.
		remove(GESTURE_PASSWORD + UserSession.getCurrentUaid());
	}

	public static boolean isResetGestureFlag(long uaId) {
		return getBoolean(RESET_GESTURE + uaId, false);
	}

	public static void setResetGestureFlag(long uaId, boolean reset) {
		putBoolean(RESET_GESTURE + uaId, reset);
	}

	public static int getGestureLoginFailTimes() {
		// The fail count and the gesture-guide flag have no uaId suffix, so all accounts on the
		// device share them.
		return getInt(GESTURE_FAIL_TIMES, 0);
	}

	public static void setGestureLoginFailTimes(int times) {
		putInt(GESTURE_FAIL_TIMES, times);
	}

	public static void setGestureGuideShown(boolean shown) {
		putBoolean(GESTURE_GUIDE, shown);
	}

	// ---------- notification switches ----------

	public static boolean isAllMsgSwitch() {
		// Notification switches default to on when never set; only the encrypt-message switch
		// defaults to off.
		return getBoolean(ALL_MSG, true);
	}

	public static void setAllMsgSwitch(boolean on) {
		putBoolean(ALL_MSG, on);
	}

	public static boolean isNotifyEnabled() {
		return isAllMsgSwitch();
	}

	public static boolean isChatMsgSwitch() {
		return getBoolean(CHAT_MSG, true);
	}

	public static void setChatMsgSwitch(boolean on) {
		putBoolean(CHAT_MSG, on);
	}

	public static boolean isNewMessageNotifyEnabled() {
		return isChatMsgSwitch();
	}

	public static boolean isWorkMsgSwitch() {
		return getBoolean(WORK_MSG, true);
	}

	public static void setWorkMsgSwitch(boolean on) {
		putBoolean(WORK_MSG, on);
	}

	public static boolean isAnnouncementNotifyEnabled() {
		return isWorkMsgSwitch();
	}

	public static boolean isVoiceSwitch() {
		return getBoolean(VOICE, true);
	}

	public static void setVoiceSwitch(boolean on) {
		putBoolean(VOICE, on);
	}

	public static boolean isSoundEnabled() {
		return isVoiceSwitch();
	}

	public static boolean isViberateSwitch() {
		return getBoolean(VIBERATE, true);
	}

	public static void setViberateSwitch(boolean on) {
		putBoolean(VIBERATE, on);
	}

	public static boolean isVibrateEnabled() {
		return isViberateSwitch();
	}

	public static boolean isEncryptMsgSwitch() {
		return getBoolean(ENCRYPT_MSG, false);
	}

	public static void setEncryptMsgSwitch(boolean on) {
		putBoolean(ENCRYPT_MSG, on);
	}

	public static boolean isEncryptSwitchOn() {
		return isEncryptMsgSwitch();
	}

	public static void setOaPushEnabled(boolean on) {
		putBoolean(OA_PUSH, on);
	}

	// ---------- app state ----------

	public static boolean isAppStarted() {
		return getBoolean(APP_STARTED, false);
	}

	public static void setAppStarted(boolean started) {
		putBoolean(APP_STARTED, started);
	}

	public static int getCrashCount() {
		return getInt(CRASH_COUNT, 0);
	}

	public static void incrementCrashCount() {
		// Reads, then writes in a separate step: a count of 2 becomes 3.
		putInt(CRASH_COUNT, getCrashCount() + 1);
	}

	public static void resetCrashCount() {
		putInt(CRASH_COUNT, 0);
	}

	public static String getLastAppVersion() {
		return getString(LAST_APP_VERSION);
	}

	public static void setLastAppVersion(String version) {
		putString(LAST_APP_VERSION, version);
	}

	public static boolean isShanghaiPackageInstalled() {
		return getBoolean(SHANGHAI_PACKAGE, false);
	}

	public static void setShanghaiPackageInstalled(boolean installed) {
		putBoolean(SHANGHAI_PACKAGE, installed);
	}

	public static boolean isUserGuideShown() {
		return getBoolean(USER_GUIDE, false);
	}

	public static void setUserGuideShown(boolean shown) {
		putBoolean(USER_GUIDE, shown);
	}

	public static boolean isUpdated() {
		return getBoolean(UPDATED, false);
	}

	public static void setUpdated() {
		// Only ever sets the flag to true; no method here clears it.
		putBoolean(UPDATED, true);
	}

	public static float getChatProtocolVersion() {
		// Version 1.0 is assumed until another version is stored.
		return prefs().getFloat(CHAT_PROTOCOL, 1.0f);
	}

	public static void setChatProtocolVersion(float version) {
		prefs().edit().putFloat(CHAT_PROTOCOL, version).commit();
	}

	/** A cached host address (name to IP) under key. */
	public static String getIpFile(String key) {
		// The key is the caller's own, with no prefix, so it shares the namespace with every other
		// key in this file.
		return getString(key);
	}

	public static void saveIpFile(String value, String key) {
		putString(key, value);
	}

	public static String getCacheLoginUserPath() {
		return getString(CACHE_USER_PATH);
	}

	public static void saveCacheLoginUserPath(String path) {
		putString(CACHE_USER_PATH, path);
	}

	// ---------- database move ----------

	public static ArrayList<String> getDbMoveNames() {
		return getList(DB_MOVE_NAMES);
	}

	public static void saveDbMoveNames(ArrayList<String> names) {
		putList(DB_MOVE_NAMES, names);
	}

	public static void clearDbMoveNames() {
		// Removing the key makes getDbMoveNames return an empty list.
		remove(DB_MOVE_NAMES);
	}

	/** 0 = not seen, 2 = moved. */
	public static int getDbMoveState(String dbName) {
		// No method here writes a value other than 2, so within this class a database reads as
		// either 0 or 2.
		return getInt(DB_MOVE_STATE + dbName, 0);
	}

	public static void setDbMoved(String dbName) {
		putInt(DB_MOVE_STATE + dbName, 2);
	}

	public static boolean isDbMoveAll() {
		return getBoolean(DB_MOVE_ALL, false);
	}

	public static void setDbMoveAll(boolean done) {
		putBoolean(DB_MOVE_ALL, done);
	}

	// ---------- drafts ----------

	public static String getDraft(long conversationId) {
		// Keyed by conversation id, so conversation 7 uses "draft_7". Returns empty when no draft
		// was saved.
		return getString(DRAFT + conversationId);
	}

	public static void saveDraft(long conversationId, String draft) {
		putString(DRAFT + conversationId, draft);
	}

	public static int getInputState(long conversationId) {
		// Returns 0 when no input state was saved for the conversation.
		return getInt(INPUT_STATE + conversationId, 0);
	}

	public static void saveInputState(long conversationId, int state) {
		putInt(INPUT_STATE + conversationId, state);
	}

	public static String getMettingDraft() {
		return getString(MEETING_DRAFT);
	}

	/**
	 * Single device-wide keys hold one meeting draft and its members as JSON, not one per
	 * conversation.
	 */
	public static void saveMettingDraft(String json) {
		putString(MEETING_DRAFT, json);
	}

	public static String getMettingDraftMembers() {
		return getString(MEETING_DRAFT_MEMBERS);
	}

	public static void saveMettingDraftMembers(String json) {
		putString(MEETING_DRAFT_MEMBERS, json);
	}

	// ---------- used by PreferenceTest ----------

	public static void setPhone(String phone) {
		setLastAccount(phone);
	}

	public static String getPhone(String def) {
		String phone = getLastAccount();
		// Falls back to def when no account is saved, e.g. getPhone("none") with nothing stored
		// gives "none".
		return TextUtils.isEmpty(phone) ? def : phone;
	}

	public static void setAccount(String account) {
		setLastAccount(account);
	}

	public static int getIntSetting() {
		// Returns 0 when never set; getStoredValue and getCurrentValue return this same value.
		return getInt(INT_SETTING, 0);
	}

	public static void setIntSetting(int value) {
		putInt(INT_SETTING, value);
	}

	public static int getStoredValue() {
		return getIntSetting();
	}

	public static int getCurrentValue() {
		return getIntSetting();
	}

	public static boolean getFirstFlag() {
		return getBoolean(FIRST_FLAG, false);
	}

	public static void setFirstFlag(boolean flag) {
		putBoolean(FIRST_FLAG, flag);
	}

	public static boolean getSecondFlag() {
		return getBoolean(SECOND_FLAG, false);
	}

	public static void setSecondFlag(boolean flag) {
		putBoolean(SECOND_FLAG, flag);
	}

	public static boolean isReady() {
		// True once App.appContext is set, which every read and write in this class needs.
		return App.appContext != null;
	}
}
