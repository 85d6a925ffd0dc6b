package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.exception.ECClientException;

// Stand-in for the yuntongxun ECSDK holder of the logged-in account and its session state.
public class AudioController {
	private static YuntxAuthParameters params;
	private static String userId = "";
	private static String lvsAddress;

	public static void setAuthParameters(YuntxAuthParameters p) throws ECClientException {
		if (p == null || StringUtils.isNullOrEmpty(p.userId)) {
			throw new ECClientException("auth parameters without user id");
		}
		params = p;
	}

	// the parameters are kept in memory only: after they are cleared there is no account to reload
	public static void load() throws ECClientException {
		if (params == null) {
			throw new ECClientException("no account to load");
		}
	}

	public static boolean isReady() {
		return params != null;
	}

	public static void refreshSession() {
		userId = params.userId;
	}

	public static void clearAccount() {
		params = null;
		userId = "";
	}

	// the session's account, else the account being logged in
	public static String getUserId() {
		return !StringUtils.isNullOrEmpty(userId) || params == null ? userId : params.userId;
	}

	public static void setUserId(String id) {
		userId = StringUtils.nullToEmpty(id);
	}

	public static String getToken() {
		return params.token;
	}

	public static String getAppKey() {
		return params.appKey;
	}

	public static YuntxAuthParameters.AuthType getAuthType() {
		return params.authType;
	}

	public static String getSecret() {
		return "";
	}

	public static String getCompanyId() {
		return "";
	}

	public static String getCompanyPwd() {
		return "";
	}

	public static String getLinkId() {
		return "";
	}

	public static int getMode() {
		return 1;
	}

	public static boolean isEnabled() {
		return isReady();
	}

	public static boolean isProduction() {
		return false;
	}

	public static boolean isTestMode() {
		return false;
	}

	public static boolean isLinkIdEnabled() {
		return false;
	}

	public static void setLvsAddress(String host, int port) {
		lvsAddress = host + ":" + port;
	}
}
