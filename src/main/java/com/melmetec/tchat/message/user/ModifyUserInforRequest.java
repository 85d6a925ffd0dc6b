/*
 * Request to change the user's profile fields other than the phone number. The caller sets company
 * id, name, sex, work phone, extension, email, work number and user-defined text, while UAId and
 * login parameters come from UserSession.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 修改用户信息--不包括手机号
 *
 */
public class ModifyUserInforRequest extends WiMessage {
	/**
	 * Read from UserSession at construction, like lgParam below. A request built before the
	 * session changes keeps the old values unless setUAId or setLgParam replace them.
	 */
	private long UAId = UserSession.getUAId();
	/**
	 * Defaults to 0, and the string fields default to null, when their setters are never called;
	 * the class holds whatever is set without checks.
	 */
	private int cpyId;
	private String userName;// 用户名
	/**
	 * A plain int with no range check in this class.
	 */
	private int sex;// 性别
	private String workPhone;// 用户工作电话
	private String workExtension;// 用户分机号码
	private String workEmail;// 用户邮箱
	private String workNo;// 工号
	private String uDefined;// 用户自定义信息
	private LoginParam lgParam = UserSession.getLoginParam();

	public ModifyUserInforRequest() {
		super(1056);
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public String getWorkExtension() {
		return workExtension;
	}

	public void setWorkExtension(String workExtension) {
		this.workExtension = workExtension;
	}

	public String getWorkEmail() {
		return workEmail;
	}

	public void setWorkEmail(String workEmail) {
		this.workEmail = workEmail;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	public String getuDefined() {
		return uDefined;
	}

	public void setuDefined(String uDefined) {
		this.uDefined = uDefined;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	@Override
	public String toString() {
		// Includes every field, lgParam too.
		return "ModifyUserInforRequest [UAId=" + UAId + ", cpyId=" + cpyId
				+ ", userName=" + userName + ", sex=" + sex + ", workPhone="
				+ workPhone + ", workExtension=" + workExtension
				+ ", workEmail=" + workEmail + ", workNo=" + workNo
				+ ", uDefined=" + uDefined + ", lgParam=" + lgParam + "]";
	}

}
