/*
 * Returns group details from the gateway. data is a raw JSON string that getData parses into
 * GroupDetail objects on each call. A GroupDetail holds the group's two ids, name, type, message
 * type, intro, image, member count and creation info. Its gCUList nests one GCUListModel per
 * member, with the flags stored as ints.
 */
package com.melmetec.tchat.http.ss.response;

import com.melmetec.tchat.util.WiJsonTools;

import java.util.List;

/**
 * 获取网关群组信息返回
 */
public class QueryGroupResponse extends BaseResponse {

	private String data;

	public List<GroupDetail> getData() {
		// Nothing is cached, so repeated calls parse the string again and return newly built
		// lists.
		return WiJsonTools.jsonToList(this.data, GroupDetail.class);
	}

	public static class GroupDetail {
		/**
		 * The group has both an int gId and a string mstpGId; both are stored exactly as given.
		 */
		private int gId;
		private String mstpGId;
		private String intro;
		private int gType;
		private String image;
		private int gMsgType;
		private String gName;
		private int gUserNum;
		/**
		 * The creation date stays a string; no date parsing happens here.
		 */
		private String gCrtDate;
		private int gCrtCpyId;
		private int gCrtUAId;

		/**
		 * These accessors keep the field's lowercase g after get (getgCrtCpyId, getgId and so on),
		 * so search for them spelled that way.
		 */
		public int getgCrtCpyId() {
			return gCrtCpyId;
		}

		public void setgCrtCpyId(int gCrtCpyId) {
			this.gCrtCpyId = gCrtCpyId;
		}

		public String getgCrtDate() {
			return gCrtDate;
		}

		public void setgCrtDate(String gCrtDate) {
			this.gCrtDate = gCrtDate;
		}

		public int getgCrtUAId() {
			return gCrtUAId;
		}

		public void setgCrtUAId(int gCrtUAId) {
			this.gCrtUAId = gCrtUAId;
		}

		/**
		 * This is declared among the methods but is an ordinary field; it is null when no member
		 * list was set.
		 */
		private List<GCUListModel> gCUList;

		public int getgId() {
			return gId;
		}

		public void setgId(int gId) {
			this.gId = gId;
		}

		public int getgMsgType() {
			return gMsgType;
		}

		public void setgMsgType(int gMsgType) {
			this.gMsgType = gMsgType;
		}

		public String getgName() {
			return gName;
		}

		public void setgName(String gName) {
			this.gName = gName;
		}

		public int getgType() {
			return gType;
		}

		public void setgType(int gType) {
			this.gType = gType;
		}

		public int getgUserNum() {
			return gUserNum;
		}

		public void setgUserNum(int gUserNum) {
			this.gUserNum = gUserNum;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getMstpGId() {
			return mstpGId;
		}

		public void setMstpGId(String mstpGId) {
			this.mstpGId = mstpGId;
		}

		public List<GCUListModel> getgCUList() {
			return gCUList;
		}

		public void setgCUList(List<GCUListModel> gCUList) {
			this.gCUList = gCUList;
		}

	}

	/**
	 * One member entry of GroupDetail.gCUList. Note that it spells voipaccount in lowercase,
	 * unlike voipAccount in FriendListItem, and the getters follow each spelling.
	 */
	public static class GCUListModel {
		private int id;
		private int isGMgr; // 数据需要转成bool类型使用
		private int isSlic;
		private String nickName;
		private String headImg; // 头像
		private String mstpId;
		private String phone;
		private String voipaccount;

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

		public String getVoipaccount() {
			return voipaccount;
		}

		public void setVoipaccount(String voipaccount) {
			this.voipaccount = voipaccount;
		}

		public String getHeadImg() {
			return headImg;
		}

		public void setHeadImg(String headImg) {
			this.headImg = headImg;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		/**
		 * Returns the stored int as is; the conversion to boolean described at the field is left
		 * to callers.
		 */
		public int getIsGMgr() {
			return isGMgr;
		}

		public void setIsGMgr(int isGMgr) {
			this.isGMgr = isGMgr;
		}

		/**
		 * isSlic is likewise returned as a raw int with no conversion.
		 */
		public int getIsSlic() {
			return isSlic;
		}

		public void setIsSlic(int isSlic) {
			this.isSlic = isSlic;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

	}

}
