/*
 * Carries the friend list as a raw JSON string. getData turns it into FriendListItem objects
 * through WiJsonTools.jsonToList on every call, with no caching. Each FriendListItem is a plain
 * bean holding one friend's ids, type, avatar, names, phone and voip account, each with a getter
 * and a setter.
 */
package com.melmetec.tchat.http.ss.response;

import com.melmetec.tchat.util.WiJsonTools;

import java.util.List;

/**
 * 获取好友列表
 */
public class GetFriendListResponse extends BaseResponse {

	private String data;

	/**
	 * The string is parsed again on every call, so a caller that needs the list several times
	 * should keep the returned result.
	 */
	public List<FriendListItem> getData() {
		return WiJsonTools.jsonToList(this.data, FriendListItem.class);
	}

	/**
	 * 好友列表条目数据
	 */
	public static class FriendListItem {
		/**
		 * The friend id is held as a long here, while LoginResponseData keeps its userId as an
		 * int.
		 */
		private long userId;
		private int userType;
		private String headImg;
		private String nickName;
		private String remark; // 设置了别名的去看别名，没有的看昵称
		private String mstpId;
		private String kxID;
		private String phone;
		private String voipAccount;

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public long getUserId() {
			return userId;
		}

		public void setUserType(int userType) {
			this.userType = userType;
		}

		public int getUserType() {
			return userType;
		}

		public void setHeadImg(String headImg) {
			this.headImg = headImg;
		}

		public String getHeadImg() {
			return headImg;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getNickName() {
			return nickName;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getRemark() {
			return remark;
		}

		public void setMstpId(String mstpId) {
			this.mstpId = mstpId;
		}

		public String getMstpId() {
			return mstpId;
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

		public void setVoipAccount(String voipAccount) {
			this.voipAccount = voipAccount;
		}

		public String getVoipAccount() {
			return voipAccount;
		}
	}

}
