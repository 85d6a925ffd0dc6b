/*
 * Gson bean for a user's account info reply: the BaseResponse status plus one data object. Unlike
 * the other reply beans, its nested data class also has setters, so code can build or edit an
 * instance as well as read one parsed from JSON.
 */
package com.melmetec.tchat.http.ss.response;

/**
 * Account info of a user (getAccountInfo).
 */
public class GetUserInfoResponse extends BaseResponse {

	/**
	 * Stays null when the reply carries no data object, so check it before reading fields.
	 */
	private GetUserInfoResponseData data;

	public GetUserInfoResponseData getData() {
		return data;
	}

	public static class GetUserInfoResponseData {
		private int userId;
		private String kxID;
		private String nickName;
		private String remark;
		private String headImg;
		private String mstpId;
		private String phone;
		private String sex;
		private String area;
		/**
		 * Gson matches fields by name, so renaming this field would leave the value unset after
		 * parsing.
		 */
		private String sgin;
		private String userType;
		private String voipAccount;

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getKxID() {
			return kxID;
		}

		public void setKxID(String kxID) {
			this.kxID = kxID;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getHeadImg() {
			return headImg;
		}

		public void setHeadImg(String headImg) {
			this.headImg = headImg;
		}

		public String getMstpId() {
			return mstpId;
		}

		public void setMstpId(String mstpId) {
			this.mstpId = mstpId;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		/** The signature line (the server's field name). */
		public String getSgin() {
			return sgin;
		}

		public void setSgin(String sgin) {
			this.sgin = sgin;
		}

		public String getUserType() {
			return userType;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}

		/**
		 * Overload for callers that hold the type as a number. It is stored as decimal text, so
		 * setUserType(2) and setUserType("2") leave the same value.
		 */
		public void setUserType(int userType) {
			this.userType = String.valueOf(userType);
		}

		public String getVoipAccount() {
			return voipAccount;
		}

		public void setVoipAccount(String voipAccount) {
			this.voipAccount = voipAccount;
		}
	}
}
