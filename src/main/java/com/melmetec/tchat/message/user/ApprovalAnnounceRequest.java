/*
 * Carries the current account's review decision on one company announcement, identified by company
 * id and announcement id. UAId and lgParam are read from UserSession in the constructor, while the
 * caller supplies cpyId, annId and result.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 审批公告请求
 * 
 */
public class ApprovalAnnounceRequest extends WiMessage {
	private long UAId;// UA帐户ID
	private int cpyId;// 企业ID
	private int annId;// 公告ID
	private int result;// 审核的结果
	private LoginParam lgParam;

	public ApprovalAnnounceRequest(int cpyId, int annId, int result) {
		super(1058);
		// Session values are read once here; a later login change is not picked up unless setUAId
		// or setLgParam is called.
		this.UAId = UserSession.getUAId();
		this.cpyId = cpyId;
		this.annId = annId;
		// result is stored without any check, and this class defines no constants for its values.
		this.result = result;
		this.lgParam = UserSession.getLoginParam();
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

	public int getAnnId() {
		return annId;
	}

	public void setAnnId(int annId) {
		this.annId = annId;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		return "ApprovalAnnounceRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", annId=" + annId + ", result=" + result + ", lgParam=" + lgParam + "]";
	}

}
