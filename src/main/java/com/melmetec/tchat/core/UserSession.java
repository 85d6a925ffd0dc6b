/*
 * Reads and writes the logged-in user's login response and profile in AppPreferences, serialising
 * beans to JSON for storage. Profile setters change the stored profile in place, save it again and
 * send a local USER_INFO_UPDATED_ACTION broadcast. Logout clears the stored login state and
 * notifications before handing off to UserManager.
 */
package com.melmetec.tchat.core;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melmetec.tchat.controller.NotificationController;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;

public class UserSession {

	public static final String USER_INFO_UPDATED_ACTION = "com.melmetec.thcat.load.data.user_info_updated";

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static UserSession instance = new UserSession();

	public static UserSession getInstance() {
		return instance;
	}

	/**
	 * Returns 0 when no login response or data is stored.
	 */
	public long getLoginUserId() {
		if (AppPreferences.getLoginResponse() != null
				&& AppPreferences.getLoginResponse().getData() != null) {
			return AppPreferences.getLoginResponse().getData().getUserId();
		}
		return 0;
	}

	public void saveLoginJson(String loginjson) {
		AppPreferences.saveLoginResponse(loginjson);
	}

	public LoginResponse getLoginResponse() {
		LoginResponse loginResponse = AppPreferences.getLoginResponse();
		if (loginResponse == null) {
			return null;
		}
		return loginResponse;
	}

	/**
	 * Requires a stored login response with data and lgParam. The session is changed in place and
	 * the whole response is saved again.
	 */
	public void setSession(String session){
	    LoginResponse loginResponse = getLoginResponse();
	    loginResponse.getData().getLgParam().setSession(session);
        saveLoginResponse(loginResponse);
	}

	public void saveLoginResponse(LoginResponse loginResponse) {
		if (null != loginResponse) {
			AppPreferences.saveLoginResponse(WiJsonTools.bean2Json(loginResponse));
		}
	}
	
	public GetUserInfoResponse.GetUserInfoResponseData getUserInfo() {
		GetUserInfoResponse.GetUserInfoResponseData resp = AppPreferences.getUserInfoResponse();
		if (resp == null) {
			return null;
		}
		return resp;
	}

	/**
	 * A null argument is ignored, and nothing is saved or broadcast.
	 */
	public void saveUserInfo(GetUserInfoResponse.GetUserInfoResponseData resp) {
		if (null != resp) {
			AppPreferences.saveUserInfoResponse(WiJsonTools.bean2Json(resp));
			broadcastUserInfoUpdated();
		}
	}

	/**
	 * Throws NullPointerException with no saved user info. saveUserInfo broadcasts the change.
	 */
	public void setNickName(String nickName) {
		GetUserInfoResponse.GetUserInfoResponseData userInfo = getUserInfo();
		userInfo.setNickName(nickName);
		saveUserInfo(userInfo);
	}

	/**
	 * Like setNickName, this needs stored user info. getPhone has the same requirement.
	 */
	public String getNickName() {
		GetUserInfoResponse.GetUserInfoResponseData data = getUserInfo();
		return data.getNickName();
	}

	public void setPhone(String phone) {
		GetUserInfoResponse.GetUserInfoResponseData userInfo = getUserInfo();
		userInfo.setPhone(phone);
		saveUserInfo(userInfo);
	}

	public String getPhone() {
		GetUserInfoResponse.GetUserInfoResponseData data = getUserInfo();
		return data.getPhone();
	}

	public void broadcastUserInfoUpdated() {
		Intent intent = new Intent(USER_INFO_UPDATED_ACTION);
		LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
	}

	/**
	 * Stored responses are overwritten with empty strings, and all notifications are cancelled.
	 */
	private void clearLoginState() {
		AppPreferences.setLastLogin(false);
		AppPreferences.saveLoginResponse("");
		AppPreferences.saveUserInfoResponse("");
		NotificationController.getInstance(App.appContext).cancelAllNotifications();
	}

	/**
	 * logout returns to the login screen, while logoutAndRestart exits the app through
	 * UserManager.
	 */
	public void logout(Activity activity) {
		clearLoginState();
		UserManager.getInstance().backToLogin(activity);
	}

	public void logoutAndRestart(Activity activity) {
		clearLoginState();
		UserManager.getInstance().exitApp(activity);
	}

	/**
	 * Only user types "1", "2" and "3" pass. With no stored user info, the result is false.
	 */
	public boolean isUserTypeAllowed() {
		GetUserInfoResponse.GetUserInfoResponseData userInfo = getUserInfo();
		if (userInfo != null) {
			String userType = userInfo.getUserType();
			return TextUtils.equals(userType, "1") 
					|| TextUtils.equals(userType, "2")
					|| TextUtils.equals(userType, "3");
		}
		return false;
	}
	
	/**
	 * Returns "" when no login data is stored.
	 */
	public String getKxID(){
	    if (AppPreferences.getLoginResponse() != null
                && AppPreferences.getLoginResponse().getData() != null ) {
            return AppPreferences.getLoginResponse().getData().getKxID();
        }
	    return "";
	}

	public boolean isOperationUser() {
		return isUserTypeAllowed();
	}

	public String getUserName() {
		return getNickName();
	}
}
