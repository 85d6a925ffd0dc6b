/*
 * Models the login reply. Here data is a typed LoginResponseData object instead of a raw string.
 * It nests the user profile, a Token, the previous login's device info (LastOSInfo) and a session
 * and seq pair (LoginParam). getLgParamJSONObject turns that pair back into an org.json object for
 * callers that need it in that form.
 */
package com.melmetec.tchat.http.ss.response;

import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *SS响应登陆
 */
public class LoginResponse extends BaseResponse {

	/**
	 * This field is null until it is filled by deserialization or by setData, so callers should
	 * check it before reading the nested beans.
	 */
	private LoginResponseData data;

	public LoginResponseData getData() {
		return data;
	}

	public void setData(LoginResponseData data) {
		this.data = data;
	}

	/**
	 * Device and platform details from the previous login. Every value, including the date, is
	 * kept as a string with no parsing.
	 */
	public static class LastOSInfo {
		private String machineType; // 设备类型
		private String os; // 操作系统
		private String lastLoginDate; // 最后登录时间
		private String operatePlatform; // 客户端平台

		public void setOperatePlatform(String operatePlatform) {
			this.operatePlatform = operatePlatform;
		}

		public String getOperatePlatform() {
			return operatePlatform;
		}

		public void setMachineType(String machineType) {
			this.machineType = machineType;
		}

		public String getMachineType() {
			return machineType;
		}

		public void setLastLoginDate(String lastLoginDate) {
			this.lastLoginDate = lastLoginDate;
		}

		public String getLastLoginDate() {
			return lastLoginDate;
		}

		public void setOs(String os) {
			this.os = os;
		}

		public String getOs() {
			return os;
		}
	}

	/**
	 * Session string plus an int sequence number; this is the pair that getLgParamJSONObject
	 * serializes.
	 */
	public static class LoginParam {
		private String session;
		private int seq;

		public void setSession(String session) {
			this.session = session;
		}

		public String getSession() {
			return session;
		}

		public void setSeq(int seq) {
			this.seq = seq;
		}

		public int getSeq() {
			return seq;
		}
	}

	/**
	 * Profile, voip credentials, token and login details for the logged-in user. The nested
	 * objects below are null when the reply leaves them out.
	 */
	public static class LoginResponseData {
		private int userId;
		private String nickName;
		private String kxID;
		private String phone;
		private String headImg;
		private String voipAccount;
		private String voipPwd;

		private Token token;
		private LastOSInfo lastOSInfo;
		private LoginParam lgParam;

		public LastOSInfo getLastOSInfo() {
			return lastOSInfo;
		}

		public void setLastOSInfo(LastOSInfo lastOSInfo) {
			this.lastOSInfo = lastOSInfo;
		}

		public LoginParam getLgParam() {
			return lgParam;
		}

		/**
		 * Serializes lgParam with WiJsonTools.bean2Json and parses that text into a new
		 * JSONObject. Because the object is rebuilt from text, changing it does not affect
		 * lgParam.
		 */
		public JSONObject getLgParamJSONObject() {
			JSONObject object = null;
			try {
				object = new JSONObject(WiJsonTools.bean2Json(lgParam));
			} catch (JSONException e) {
				e.printStackTrace();
				// On a JSONException the method logs the error and returns an empty object instead
				// of null.
				object = new JSONObject();
			}
			return object;
		}

		public void setLgParam(LoginParam lgParam) {
			this.lgParam = lgParam;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public int getUserId() {
			return userId;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getNickName() {
			return nickName;
		}

		public void setKxID(String kxID) {
			this.kxID = kxID;
		}

		public String getKxID() {
			return kxID;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getPhone() {
			return phone;
		}

		public void setHeadImg(String headImg) {
			this.headImg = headImg;
		}

		public String getHeadImg() {
			return headImg;
		}

		public void setVoipAccount(String voipAccount) {
			this.voipAccount = voipAccount;
		}

		public String getVoipAccount() {
			return voipAccount;
		}

		public void setVoipPwd(String voipPwd) {
			this.voipPwd = voipPwd;
		}

		public String getVoipPwd() {
			return voipPwd;
		}

		public void setToken(Token token) {
			this.token = token;
		}

		public Token getToken() {
			return token;
		}

		/**
		 * Every token value, including exptime, creationTime and signature, is held as a plain
		 * string; nothing here parses the times or checks the signature.
		 */
		public static class Token {
			private String appId;
			private String mstpId;
			private String exptime;
			private String creationTime;
			private String signature;

			public void setAppId(String appId) {
				this.appId = appId;
			}

			public String getAppId() {
				return appId;
			}

			public void setMstpId(String mstpId) {
				this.mstpId = mstpId;
			}

			public String getMstpId() {
				return mstpId;
			}

			public void setExptime(String exptime) {
				this.exptime = exptime;
			}

			public String getExptime() {
				return exptime;
			}

			public void setCreationTime(String creationTime) {
				this.creationTime = creationTime;
			}

			public String getCreationTime() {
				return creationTime;
			}

			public void setSignature(String signature) {
				this.signature = signature;
			}

			public String getSignature() {
				return signature;
			}
		}
	}

}
