/*
 * Message object asking to add a job position to a company: the operator's account id, the company
 * id and the position's name and description. Like the other company requests, it takes the
 * session's account id and login parameters when created. The caller sets cpyId and postInfo
 * afterwards.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 企业新增职位 0x0919
 */
public class AddCompanyPostRequest extends WiMessage {

	/**
	 * Read from UserSession in the field initialiser, after super(2329) has run; setUAId can
	 * replace it.
	 */
	private long UAId = UserSession.getCurrentUAId(); // 用户实体账号
	private int cpyId;// 企业id
	private AddPostInfo postInfo; // 职位信息

	private LoginParam lgParam = UserSession.getLoginParam(); // 登录相关参数

	public AddCompanyPostRequest() {
		// 2329 equals 0x0919, the code in the class comment.
		super(2329);
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public AddPostInfo getPostInfo() {
		return postInfo;
	}

	public void setPostInfo(AddPostInfo postInfo) {
		this.postInfo = postInfo;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "AddCompanyPostRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", postInfo=" + postInfo + ", lgParam=" + lgParam + "]";
	}

	/**
	 * 新增职位信息
	 */
	public static class AddPostInfo {
		private String postName; // 职位名称
		private String postDesc; // 职位描述

		public AddPostInfo() {
		}

		/**
		 * Name comes first, then description; both are stored as given, including null.
		 */
		public AddPostInfo(String postName, String postDesc) {
			this.postName = postName;
			this.postDesc = postDesc;
		}

		public String getPostName() {
			return postName;
		}

		public void setPostName(String postName) {
			this.postName = postName;
		}

		public String getPostDesc() {
			return postDesc;
		}

		public void setPostDesc(String postDesc) {
			this.postDesc = postDesc;
		}

		@Override
		public String toString() {
			// The output is labelled "PostInfo" rather than with the class name, so searching logs
			// for AddPostInfo will not find it.
			return "PostInfo [postName=" + postName + ", postDesc=" + postDesc
					+ "]";
		}
	}	
}
