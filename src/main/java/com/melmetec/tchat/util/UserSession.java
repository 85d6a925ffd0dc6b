/*
 * Answers who is logged in and what session legacy requests carry, reading first from MemoryCache
 * and then from the saved login response in AppPreferences. It also offers device, network, text
 * and money helpers. Almost all are static, and many are aliases of one method, so changing
 * getUAId, getLoginParam or getIMEI changes every alias. The singleton instance adds OS info, a
 * network check, contact lookup and local message ids. getUserInformation and the login-based ids
 * give null, empty or 0 before a login response is saved.
 */
package com.melmetec.tchat.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.lorlero.LORLEROException;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.CacheKeys;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.message.html5.UserInformation;
import com.melmetec.tchat.message.bean.OSInfo;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * The logged-in user's ids and session plus device helpers. The instance part is the one of
 * core.UserSession (saved login and user info).
 */
public class UserSession extends com.melmetec.tchat.core.UserSession {

	private static final UserSession instance = new UserSession();

	public static UserSession getInstance() {
		return instance;
	}

	// ---------- current user ----------

	/**
	 * The current user's id: the legacy login's UAId when one is cached, else the userId of the
	 * saved login response; 0 when nobody is logged in.
	 */
	public static long getUAId() {
		Object uaId = MemoryCache.getInstance().getValue(CacheKeys.UAID);
		// Only a Long above zero counts; any other type or value here falls through to the saved
		// login response.
		if (uaId instanceof Long && (Long) uaId > 0) {
			return (Long) uaId;
		}
		LoginResponse response = AppPreferences.getLoginResponse();
		if (response != null && response.getData() != null) {
			return response.getData().getUserId();
		}
		return 0;
	}

	public static long getUaId() {
		return getUAId();
	}

	public static long getCurrentUAId() {
		return getUAId();
	}

	public static long getCurrentUaId() {
		return getUAId();
	}

	public static long getCurrentUaid() {
		return getUAId();
	}

	public static long getUserId() {
		return getUAId();
	}

	public static long getCurrentUserId() {
		return getUAId();
	}

	public static long getCurrentUser() {
		return getUAId();
	}

	public static long getLoginUid() {
		return getUAId();
	}

	/** The account (phone number) the user logged in with. */
	public static String getCurrentUserName() {
		String name = AppPreferences.getUserName();
		// An empty stored user name falls back to the last account used.
		return TextUtils.isEmpty(name) ? AppPreferences.getLastAccount() : name;
	}

	/** The key the saved login result is encrypted with. */
	public static String getKeyName() {
		return getCurrentUserName();
	}

	/** The session and sequence every legacy request carries. */
	public static LoginParam getLoginParam() {
		LoginParam param = new LoginParam();
		LoginResponse response = AppPreferences.getLoginResponse();
		// The saved login response wins; the cached SESSION and SEQ are only read when it lacks
		// lgParam.
		if (response != null && response.getData() != null && response.getData().getLgParam() != null) {
			param.setSession(response.getData().getLgParam().getSession());
			param.setSeq(response.getData().getLgParam().getSeq());
		} else {
			Object session = MemoryCache.getInstance().getValue(CacheKeys.SESSION);
			Object seq = MemoryCache.getInstance().getValue(CacheKeys.SEQ);
			param.setSession(session == null ? "" : session.toString());
			// In the fallback, a missing session becomes "" and a seq that is not an Integer
			// becomes 0.
			param.setSeq(seq instanceof Integer ? (Integer) seq : 0);
		}
		return param;
	}

	public static String getSessionId() {
		return getLoginParam().getSession();
	}

	/** The certificate part of an "funId:funName" authority entry. */
	public static String getCertificate(String authInfo) {
		if (TextUtils.isEmpty(authInfo)) {
			return "";
		}
		int index = authInfo.indexOf(':');
		// Keeps the text before the first colon: "a:b:c" gives "a", and text without a colon is
		// returned whole.
		return index < 0 ? authInfo : authInfo.substring(0, index);
	}

	/** No function switch for these exists in the tree, so they are on. */
	public static boolean isExtraPlatformEnabled() {
		return true;
	}

	public static boolean isShareEnabled() {
		return true;
	}

	/** True while the current company's data is still loading. */
	public static boolean isRestoringData() {
		return !AppLoaderManager.getInstance().isCompanyReady(UserManager.getInstance().getCompanyId());
	}

	/** The text of a hidden message, encrypted for the current user and Base64 encoded. */
	public static String encrypt(String content) {
		if (content == null) {
			return "";
		}
		try {
			// The current user name is the key, so the result depends on who is logged in;
			// getBytes uses the platform default charset.
			byte[] data = CryptDecryptManagement.getInstance().cryptEncrypt(getCurrentUserName(),
					content.getBytes());
			// NO_WRAP keeps the Base64 text on one line, with no line breaks inside the message
			// body.
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (LORLEROException e) {
			// A failed encryption returns "", the same as null content, so callers cannot tell the
			// two apart.
			return "";
		}
	}

	public static String buildMsgEncryptContent(ChatMessage message) {
		ChatMessageForNetwork.TextContent text = WiJsonTools.json2BeanObject(message.getMessageContent(),
				ChatMessageForNetwork.TextContent.class);
		// When the stored content parses as a TextContent JSON object, only its content field is
		// encrypted; otherwise the raw stored text is.
		return encrypt(text == null ? message.getMessageContent() : text.getContent());
	}

	// ---------- device ----------

	public static String getIMEI(Context context) {
		// Returns the ANDROID_ID setting, not a hardware IMEI, and "" when the setting is null.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getImei(Context context) {
		return getIMEI(context);
	}

	public static String getDeviceId(Context context) {
		return getIMEI(context);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel for positive sizes: 3 dp at
		// density 1.5 is 4.5, and adding 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int getScreenWidth() {
		// The size comes from MemoryCache, not from the display, so it is whatever was stored
		// under DEVICE_WIDTH.
		return MemoryCache.getInstance().getIntValue(CacheKeys.DEVICE_WIDTH);
	}

	public static int getScreenHeight() {
		return MemoryCache.getInstance().getIntValue(CacheKeys.DEVICE_HEIGHT);
	}

	public static boolean isAppOnForeground() {
		return App.isInForeground;
	}

	public static boolean isForeground() {
		return isAppOnForeground();
	}

	public static boolean isActivityOnTop(Context context, String className) {
		Activity top = ActivityStack.getInstance().getTopActivity();
		// Compares fully qualified class names, so a class with the same simple name in another
		// package does not match.
		return top != null && top.getClass().getName().equals(className);
	}

	public static NetworkInfo getNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) App.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so callers must check for
		// null, as isNetworkAvailable does.
		return cm.getActiveNetworkInfo();
	}

	// ---------- text ----------

	public static boolean isEmail(String s) {
		return s != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", s);
	}

	/** An amount in fen as yuan with two decimals. */
	public static String formatAmount(long fen) {
		// Example: 12345 fen gives "123.45" and 5 fen gives "0.05"; the "0.00" pattern always
		// shows two decimals.
		return new DecimalFormat("0.00").format(fen / 100.0);
	}

	public static String formatMoney(long fen) {
		return formatAmount(fen);
	}

	// ---------- instance helpers ----------

	public OSInfo getOSInfo() {
		OSInfo info = new OSInfo();
		info.setOperatePlatform("android");
		info.setoS(Build.VERSION.RELEASE);
		info.setMachineType(Build.MODEL);
		info.setIMEI(getIMEI(App.appContext));
		info.setlVersion(getVersionName(App.appContext));
		return info;
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = getNetworkState();
		return info != null && info.isConnected();
	}

	/** Name and phone of a contact, or of the current user for id 0; null when unknown. */
	public UserInformation getUserInformation(long uaId) {
		UserInformation info = new UserInformation();
		// Id 0 means the current user, whose name and phone come from the saved login rather than
		// the contact table.
		if (uaId == 0) {
			LoginResponse login = AppPreferences.getLoginResponse();
			if (login == null || login.getData() == null) {
				return null;
			}
			info.setUAId(getUAId());
			info.setuName(login.getData().getNickName());
			info.setuPhone(login.getData().getPhone());
			return info;
		}
		// The lookup is keyed by UserManager's current user id together with uaId; no match gives
		// null.
		ContactBaseInfor contact = WiDbHelperMgr.getInstance().getContactDao()
				.getContact(UserManager.getInstance().getCurrentUserId(), uaId);
		if (contact == null) {
			return null;
		}
		info.setUAId(uaId);
		info.setuName(contact.getuName());
		info.setuPhone(contact.getuPhone());
		return info;
	}

	private static long lastMsgId;

	/** A new numeric id for a locally made chat message (the time in ms, kept unique). */
	public synchronized String createMsgId() {
		// Each id is at least the current time in milliseconds and always one more than the last.
		// Two calls within millisecond 1000 give "1000" and then "1001", and a third call in that
		// millisecond gives "1002".
		lastMsgId = Math.max(lastMsgId + 1, System.currentTimeMillis());
		return String.valueOf(lastMsgId);
	}
}
