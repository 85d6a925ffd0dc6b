/*
 * Message object asking to create an organisation unit inside a company. It carries the operator's
 * account id, the company id and the new unit's name and parent id. The operator id and login
 * parameters are read from UserSession once per instance. The caller fills cpyId and orgInfo
 * through setters before the message is used.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 企业org新增 0x0916
 */
public class AddCompanyOrgRequest extends WiMessage {

	/**
	 * Field initialisers run right after super(2326), so UAId and lgParam reflect the session at
	 * construction time. Later session changes are not picked up unless the setters are called.
	 */
	private long UAId = UserSession.getCurrentUAId();// 用户实体账号
	private int cpyId;// 企业id
	private OrgInfor orgInfo; // 组织机构信息

	private LoginParam lgParam = UserSession.getLoginParam(); // 登录相关参数

	public AddCompanyOrgRequest() {
		// 2326 is the decimal form of 0x0916 from the class comment.
		super(2326);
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

	public OrgInfor getOrgInfo() {
		return orgInfo;
	}

	public void setOrgInfo(OrgInfor orgInfo) {
		this.orgInfo = orgInfo;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "AddCompanyOrgRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", orgInfo=" + orgInfo + ", lgParam=" + lgParam + "]";
	}

	/**
	 * 组织机构信息
	 */
	public static class OrgInfor {
		private String orgName; // 组织机构名称
		/**
		 * Defaults to 0 when the object is built with the no-argument constructor.
		 */
		private int pOrgId; // 所属上级组织机构id

		public OrgInfor() {
		}

		/**
		 * Arguments come parent id first, then name, which is the reverse of the field order and
		 * of toString.
		 */
		public OrgInfor(int pOrgId, String orgName) {
			this.pOrgId = pOrgId;
			this.orgName = orgName;
		}

		public String getOrgName() {
			return orgName;
		}

		public void setOrgName(String orgName) {
			this.orgName = orgName;
		}

		public int getpOrgId() {
			return pOrgId;
		}

		public void setpOrgId(int pOrgId) {
			this.pOrgId = pOrgId;
		}

		@Override
		public String toString() {
			return "OrgInfor [orgName=" + orgName + ", pOrgId=" + pOrgId + "]";
		}
	}
}
