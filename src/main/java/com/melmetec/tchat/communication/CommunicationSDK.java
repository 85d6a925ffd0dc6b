/*
 * Wraps the MSTP client as a singleton. bindSDK builds UserInfo from a token and LoginInfo from
 * the stored login response, then tries login up to three times. It records the outcome in
 * sdkBindStatus and announces changes through the local broadcast "sdk_status_chanage". The
 * ConnectionListener callbacks move the status to 4 on connect, or to the error code on listed
 * disconnect reasons. The lookup helpers translate between app account numbers and MSTP ids. They
 * try static maps, then the contact or group DAO, then an MSTP query, and store what they find.
 */
package com.melmetec.tchat.communication;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melmetec.mstplib.ConnectionListener;
import com.melmetec.mstplib.ErrorCode;
import com.melmetec.mstplib.LoginInfo;
import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.MstpException;
import com.melmetec.mstplib.UserInfo;
import com.melmetec.tchat.communication.constants.CommunicationConstants;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通信模块SDK管理类，负责调用MSTP SDK的主要接口<br>
 * 下面是用到的sdk主要方法<br>
 * setConnectionListener() :设置连接监听器<br>
 * login() ：登录连接的方法<br>
 * logout() ：注销连接的方法<br>
 * getMessage() ：手工获取消息的方法<br>
 * queryAccountById() :通过mstpid去查帐号<br>
 * setConfig() :设置一些参数<br>
 * queryIdByAccount() :通过帐号去查mstpid<br>
 * getInstance() :获取sdkClient的实例<br>
 */
public class CommunicationSDK implements ConnectionListener, CommunicationConstants {

	private static CommunicationSDK instance = null;

	/**
	 * Account-to-MSTP-id entries written by getMstpID and getUAID.
	 */
	private static Map<Long, String> userMap = new ConcurrentHashMap<Long, String>();

	/**
	 * Group id to MSTP id cache, filled only by getGroupMstpId from the group DAO.
	 */
	private static Map<Integer, String> mGruopMstpMap = new ConcurrentHashMap<Integer, String>();

	/**
	 * MSTP id to account cache, the first place getUAID looks.
	 */
	private static Map<String, Long> idMap = new ConcurrentHashMap<String, Long>();

	/**
	 * Created in bindSDK and set to null by unbindSDK; every SDK call here checks it first.
	 */
	public MstpClient mClient = null;

	public String myappAcount;

	/**
	 * The values set here are 0 (reset when no client exists), 2 (missing user or login info), 4
	 * (connected), 5 (after an error broadcast), 6 (after logout) and the SDK error codes.
	 * CommunicationManager.initMstp sets 1.
	 */
	private int sdkBindStatus = 0;

	/**
	 * mstp sdk 单例
	 * 
	 * @return
	 */ 
	public static CommunicationSDK getInstance() {

		if (instance == null) {

			instance = new CommunicationSDK();

		}
		return instance;

	}

	static void logd(String log) {
		Logger.log("CommunicationTAG", "[" + "CommunicationSDK" + "] " + log);
	}

	/**
	 * 获取连接Mstp的实例对象
	 *
	 * @return
	 */
	public MstpClient getMstpClient() {
		return mClient;
	}

	/**
	 * 根据帐号查询Mstp ID
	 *
	 * @param appAccount
	 * @return
	 */
	public String queryAppAccount(Long appAccount) {
		String mstpId = null;
		logd("queryAppAccount uaId = " + appAccount);
		// The query takes a list, so the single account is wrapped in one. The result is read back
		// by the same string key.
		String appAcountStr = String.valueOf(appAccount);
		ArrayList<String> accounts = new ArrayList<String>();
		accounts.add(appAcountStr);
		if (mClient != null) {
			Map mstpID = mClient.queryIdByAccount(accounts);
			// Returns null when no client exists or the reply has no entry for this account.
			if (mstpID != null && mstpID.containsKey(appAcountStr)) {
				logd("queryAppAccount mstipid " + (String) mstpID.get(appAcountStr));
				mstpId = (String) mstpID.get(appAcountStr);
			}
		}

		return mstpId;
	}

	/**
	 * 根据mstp ID 获取帐号 queryAccountById
	 */
	public String queryAppAcountByMstpID(String mstpId) {
		String appAcoount = null;
		ArrayList<String> accounts = new ArrayList<String>();
		accounts.add(mstpId);
		if (mClient != null) {
			Map<String, String> mstpID = mClient.queryAccountById(accounts);
			if (mstpID != null && mstpID.containsKey(mstpId)) {
				appAcoount = mstpID.get(mstpId);
			}
		}

		return appAcoount;
	}

	public static boolean setSDKParameter(String key, String value) {
		
		return false;
	}

	/**
	 * 优先从本地数据库中获取mstpid
	 * 
	 * @param appAccount
	 * @return
	 */
	public String getMstpID(long appAccount) {
		logd("getMstpID appAccount  = " + appAccount);

		// The database is checked on every call, and the maps are never read here. They are only
		// refreshed.
		ContactDao contactDao = WiDbHelperMgr.getInstance().getContactDao();
		String mstpId = contactDao.findMstpId(appAccount);

		if (TextUtils.isEmpty(mstpId)) {
			mstpId = queryAppAccount(appAccount);

			// A network result is saved to both maps and to the contact table, so the next call
			// finds it locally.
			if (mstpId != null) {

				userMap.put(appAccount, mstpId);

				idMap.put(mstpId, appAccount);

				contactDao.saveMstpId(appAccount, mstpId);
			}
		} else {
			// A database hit refreshes both maps but is not written back.
			userMap.put(appAccount, mstpId);

			idMap.put(mstpId, appAccount);

		}

		return mstpId;
	}

	/**
	 * 优先从缓存和本地数据库中获取群组的mstpid
	 * 
	 * @param groupId
	 * @return
	 */
	public String getGroupMstpId(int groupId) {

		// Memory first, then the group table. No network query is made for groups.
		String mstpId = mGruopMstpMap.get(groupId);

		if (TextUtils.isEmpty(mstpId)) {
			mstpId = WiDbHelperMgr.getInstance().getGroupDao().getGroupMstpId(groupId);
		}

		logd("getGroupMstpId groupId  = " + groupId + ", mstpId : " + mstpId);

		// Only non-empty ids are cached, so a missing group is looked up in the database again
		// next time.
		if (!TextUtils.isEmpty(mstpId)) {
			mGruopMstpMap.put(groupId, mstpId);
		}

		return mstpId;
	}

	/**
	 * 优先从本地数据库中获取appAccount
	 * 
	 * @param mstpId
	 * @return
	 */
	public Long getUAID(String mstpId) {

		// A cached value that is null or negative falls through to the database.
		Long uaId = idMap.get(mstpId);

		if (uaId == null || uaId < 0) {

			// A database result of 0 or less falls through to the MSTP query below.
			uaId = WiDbHelperMgr.getInstance().getContactDao().findUserId(mstpId);

			// 如果本地库查不到 网络请求一次
			if (uaId <= 0) {

				// Example: the map misses, the database returns 0, and the server returns "12345".
				// The id becomes 12345 and is stored in both maps and the contact table. A
				// non-positive result is returned as is without being stored.
				uaId = StringUtils.toLong(queryAppAcountByMstpID(mstpId));

				if (uaId > 0) {

					userMap.put(uaId, mstpId);

					idMap.put(mstpId, uaId);

					WiDbHelperMgr.getInstance().getContactDao().saveMstpId(uaId, mstpId);
				}
			} else {
				userMap.put(uaId, mstpId);

				idMap.put(mstpId, uaId);
			}

		}

		return uaId;
	}

	/**
	 * 自定义内部广播--激活SDK人员状态
	 * 
	 * @param mGroupId
	 * @param phoneNum
	 */
	public void sendBroacdCastUserActive(String mGroupId, String phoneNum) {
		// 自定义广播 显示群聊状态
		Intent intent = new Intent("ACTIVE_MEMBER");
		// Sent through LocalBroadcastManager, so only receivers in this app see the ACTIVE_MEMBER
		// event.
		intent.putExtra("groupId", mGroupId);
		intent.putExtra("phoneNum", phoneNum);
		LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
	}

	/**
	 * 连接SDK
	 *
	 * @return 登录是否成功
	 */

	public boolean bindSDK(LoginResponse.LoginResponseData.Token mToken) {
		logd("bindSDK");
		// Returns null when the token is null or lacks an MSTP id or app id. The method then sets
		// status 2 and returns false without broadcasting.
		UserInfo mUserInfo = getUserInfo(mToken);
		if (mUserInfo != null) {
			// 实例化Mstp SDK 必须带参数 userinfo
			mClient = MstpClient.getInstance(App.getAppContext(), mUserInfo);

			// Host and port come from MemoryCache and must be there before login.
			mClient.setConfig("mstp_host", (String) MemoryCache.getInstance().getValue("ServerHost"));
			mClient.setConfig("mstp_port", (String) MemoryCache.getInstance().getValue("ServerPort"));

			LoginInfo mLoginInfo = getLoginInfo();
			if (mLoginInfo != null) {

				// The token's expiry overrides the stored one and turns on a 120 send timeout.
				// Both stay unchanged when the token has no expiry.
				if (mToken != null) {
					String expiretime = mToken.getExptime();

					if (!TextUtils.isEmpty(expiretime)) {
						mLoginInfo.setExpireTime(Long.valueOf(expiretime));
						mLoginInfo.setSendTimeout(120);
					}
				}

				// 登陆SDK，最多尝试三次
				int loginResult = -1;

				// Each try sets the listener and registers the client with the service before
				// calling login.
				for (int i = 0; i < 3; i++) {
					logd("bindsdk stat conut = " + i);
					try {
						mClient.setConnectionListener(this);
						CommunicationManager.getInstance().notifyLoginSuccess();
						mClient.login(mLoginInfo);
						// A login that returns without throwing counts as success and ends the
						// loop.
						loginResult = 0;
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();

						logd("bind IllegalArgumentException " + e.getMessage());
					}

					catch (MstpException e) {

						logd("bind MstpException " + e.getMessage());

						// The error code is kept, so after three failures the last attempt's code
						// decides the status below.
						loginResult = e.getErrorCode();
					}

					logd("bindsdk stat loginResult = " + loginResult);
				}

				// Every listed error and -1 is stored and broadcast. sendSDKStatus then reports it
				// as sdk_error_code and turns the status into 5. Example: three network failures
				// end with a broadcast carrying ERR_NETWORK_ERROR and status 5.
				switch (loginResult) {
				case ErrorCode.ERR_DUPLICATE_LOGIN:
					sdkBindStatus = loginResult;
					sendSDKStatus(null, null);

					break;
				case ErrorCode.ERR_NETWORK_ERROR:
					sdkBindStatus = loginResult;
					sendSDKStatus(null, null);

					break;

				case ErrorCode.ERR_SERVICE_FAIL:
					sdkBindStatus = loginResult;
					sendSDKStatus(null, null);

					break;
				case ErrorCode.ERR_SERVER_ERROR:
					sdkBindStatus = loginResult;
					sendSDKStatus(null, null);

					break;
				case ErrorCode.ERR_AUTH_FAIL:
					sdkBindStatus = loginResult;
					sendSDKStatus(null, null);

					break;
				case ErrorCode.ERR_AUTH_EXPIRE:
					sdkBindStatus = loginResult;
					sendSDKStatus(null, null);

					break;

				case ErrorCode.ERR_UNKNOW_ERROR:
					sdkBindStatus = loginResult;
					sendSDKStatus(null, null);

					break;

				case ErrorCode.ERR_KICKOUT_BY_APPSERVER:
					sdkBindStatus = loginResult;
					sendSDKStatus(null, null);

					break;
				case ErrorCode.ERR_PARAM_ERROR:
					sdkBindStatus = loginResult;
					sendSDKStatus(null, null);
					break;
				case ErrorCode.ERR_ID_NOT_EXISTS:
					sdkBindStatus = loginResult;
					sendSDKStatus(null, null);
					break;

				case -1:
					sdkBindStatus = loginResult;
					sendSDKStatus(null, null);
					break;
				// Success leaves the status as it is; onConnected sets 4 when the link comes up.
				case 0:
					// 登陆成功

					break;
				default:
					break;
				}

				logd("bindSDK loginResult = " + loginResult);

				// Only result 0 returns true; any other code returns false.
				return loginResult == 0 ? true : false;

			} else {
				// Status 2 is set without a broadcast when the stored login response gives no
				// usable LoginInfo.
				sdkBindStatus = 2;
			}
		} else {
			sdkBindStatus = 2;
		}

		return false;

	}

	public void getSDKMessage() {
		// The SDK fetch runs on an AsyncTask worker, not on the caller's thread.
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				logd("getSDKMessage");
				// Does nothing if the client was never created or was dropped by unbindSDK.
				if (mClient != null) {
					mClient.getMessage();
				}
				return null;
			}

		}.execute();
	}

	/**
	 * MSTP 注销
	 */
	public void unbindSDK() {
		logd("unbindSDK");
		// Logout is skipped unless the link is connected. Any other status leaves the client in
		// place.
		if (sdkBindStatus == 4 && mClient != null) {
			// 注销SDK
			mClient.logout();
			mClient = null;

			sdkBindStatus = 0;
			// The status ends at 6 after logout. getSdkBindStatus reports it as 0, because the
			// client is now null.
			setSdkBindStatus(6);
		}
	}

	/**
	 * * ConnectionListener 的实现方法
	 */
	@Override
	public void onConnected() {
		logd("onConnected bind sucess");

		// Only the change to 4 is broadcast, so repeated connect callbacks do not resend the
		// status.
		if (sdkBindStatus != 4) {

			// 绑定成功给UI发通知
			sdkBindStatus = 4;
			sendSDKStatus(null, null);

		}

		sdkBindStatus = 4;
	}

	@Override
	public void onDisconnected(int reason) {
		logd("onDisconnected reason = " + reason);

		// Only these reasons change the status and broadcast it. Other reasons, ERR_UNKNOW_ERROR
		// among them, are only logged.
		if (reason == ErrorCode.ERR_DUPLICATE_LOGIN || reason == ErrorCode.ERR_AUTH_FAIL || reason == ErrorCode.ERR_AUTH_EXPIRE || reason == ErrorCode.ERR_KICKOUT_BY_APPSERVER || reason == ErrorCode.ERR_ID_NOT_EXISTS
				|| reason == ErrorCode.ERR_PARAM_ERROR || reason == ErrorCode.ERR_NETWORK_ERROR || reason == ErrorCode.ERR_SERVER_ERROR || reason == ErrorCode.ERR_SERVICE_FAIL) {

			setSdkBindStatus(reason);
			sendSDKStatus(null, null);
		}

	}

	public int getSdkBindStatus() {
		// With no client, any stored status is replaced by 0. Callers such as initMstp and
		// getMessage therefore see 0 until bindSDK creates the client.
		if (mClient == null) {
			sdkBindStatus = 0;
		}
		return sdkBindStatus;
	}

	public void setSdkBindStatus(int sdkBindStatus) {
		this.sdkBindStatus = sdkBindStatus;
	}

	public UserInfo getUserInfo(LoginResponse.LoginResponseData.Token mToken) {
		UserInfo mUserInfo = null;
		if (mToken != null) {
			String mstpID = mToken.getMstpId();
			String appID = mToken.getAppId();
			// Both ids are needed for UserInfo. If either is empty, the user sees a toast and null
			// is returned.
			if (!TextUtils.isEmpty(mstpID) && !TextUtils.isEmpty(appID)) {
				mUserInfo = new UserInfo(appID, mstpID);
			} else {
				logd("mstpID 服务器 没有返回");
				PopupDialogManager.getInstance().showToast(App.appContext, "mstpID 服务器没有返回");
			}
		} else {
			logd("mstpID 没有申请");
		}

		return mUserInfo;
	}

	public LoginInfo getLoginInfo() {
		LoginInfo mLoginInfo = null;
		// Reads the stored login response, not the token passed to bindSDK.
		LoginResponse.LoginResponseData.Token mLoginToken = AppPreferences.getLoginResponse().getData().getToken();
		if (mLoginToken != null) {
			String expireTime = mLoginToken.getExptime();
			String serverSignature = mLoginToken.getSignature();

			String creationTemp = mLoginToken.getCreationTime();

			// A null creation time becomes 0.
			long creationTime = Long.parseLong(creationTemp == null ? "0" : creationTemp);

			// Expiry and signature are required. Without them null is returned and bindSDK sets
			// status 2.
			if (!TextUtils.isEmpty(expireTime) && !TextUtils.isEmpty(serverSignature)) {
				mLoginInfo = new LoginInfo();
				mLoginInfo.setExpireTime(Long.valueOf(expireTime));
				mLoginInfo.setServerSignature(serverSignature);
				mLoginInfo.setCreationTime(creationTime);
			} else {
				logd("登录返回数据错");
			}
		} else {
			logd("登录无 返回");
		}

		return mLoginInfo;
	}

	public void sendSDKStatus(String phoneNumber, String mSEQ) {
		logd("sendSDKStatus bindStatus = " + sdkBindStatus);
		Intent bindSDKIntent = new Intent("sdk_status_chanage");

		// The phone and sequence extras are added only when non-empty. All internal callers pass
		// null, so they carry neither extra.
		if (!TextUtils.isEmpty(phoneNumber)) {
			bindSDKIntent.putExtra("bind_phone_number", phoneNumber);
		}
		if (!TextUtils.isEmpty(mSEQ)) {
			logd("sendSDKStatus seq = " + mSEQ);
			bindSDKIntent.putExtra("bind_seq", mSEQ);
		}

		// Error statuses, including 122 and -1, are copied to sdk_error_code.
		if (sdkBindStatus == ErrorCode.ERR_DUPLICATE_LOGIN || sdkBindStatus == ErrorCode.ERR_NETWORK_ERROR || sdkBindStatus == ErrorCode.ERR_SERVER_ERROR
				|| sdkBindStatus == ErrorCode.ERR_SERVICE_FAIL || sdkBindStatus == ErrorCode.ERR_AUTH_FAIL || sdkBindStatus == ErrorCode.ERR_AUTH_EXPIRE
				|| sdkBindStatus == ErrorCode.ERR_UNKNOW_ERROR || sdkBindStatus == ErrorCode.ERR_KICKOUT_BY_APPSERVER || sdkBindStatus == ErrorCode.ERR_PARAM_ERROR
				|| sdkBindStatus == ErrorCode.ERR_NETWORK_ERROR || sdkBindStatus == ErrorCode.ERR_ID_NOT_EXISTS || sdkBindStatus == 122
				|| sdkBindStatus == -1) {

			bindSDKIntent.putExtra("sdk_error_code", sdkBindStatus);

			// The field itself becomes 5, so later reads of the status return 5, not the error
			// code.
			sdkBindStatus = 5;
		}
		// Carries 5 after an error, or the current status otherwise.
		bindSDKIntent.putExtra("sdk_status_code", sdkBindStatus);
		LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(bindSDKIntent);
	}

	public void release() {
		logd("realease");

		// 这里不需要关闭Service，由CommunicationManager来进行
		unbindSDK();
	}
}
