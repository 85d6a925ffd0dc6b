/*
 * Holds one user's profile: ids, names, phones, organization and role, sex, id-card number, work
 * contact data, icon, birth date, activation state and a validity flag. It is Serializable and has
 * a copy constructor that takes every field from another instance. It also provides constant
 * groups for default icon ids, sex values and activation status. isSysValid reads the int sysValid
 * flag as a boolean.
 */
package com.melmetec.tchat.message.bean;

import java.io.Serializable;

/**
 * 用户信息实体类
 */
public class UserInfo implements Serializable {

	/**
	 * Serialized copies are matched against this value, so it must change if the fields change in
	 * an incompatible way.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 默认头像id
	 *
	 */
	public static class DEFAULT_ICON {
		/**
		 * 男性默认头像
		 */
		public static final int MALE_ICON_ID = -1;
		/**
		 * 女性默认头像
		 */
		public static final int FEMALE_ICON_ID = -2;
		/**
		 * 无性别头像
		 */
		public static final int DEAFULT_ICON_ID = 0;
	}

	/**
	 * 性别：男
	 */
	public static int MALE_SEX = 1;
	/**
	 * 性别：女
	 */
	public static int FEMALE_SEX = 0;

	/**
	 * Values for isActive: 1 activated, 0 not activated. isActive is a plain int, so other values
	 * are stored unchanged.
	 */
	public static class UserStatus {
		/**
		 * 激活用户
		 */
		public static final int ISACTIVIED = 1;
		/**
		 * 未激活用户
		 */
		public static final int UNACTIVE = 0;
	}

	/**
	 * 用户ID
	 */
	private long userID;
	/**
	 * 用户姓名
	 */
	private String userName;
	/**
	 *号码
	 */
	private String userPhone;
	/**
	 *英文名
	 */
	private String userEName;
	/**
	 * 组织ID
	 */
	private int organizationID;
	/**
	 * 角色
	 */
	private String roleID;
	/**
	 * 职位名称
	 */
	private String postName;
	/**
	 * 性别
	 * {@code UserInfo#MALE_SEX}|
	 * {@code UserInfo#FEMALE_SEX}
	 */
	private int sex;
	/**
	 * 身份证号
	 */
	private String userIDCard;
	/**
	 * 工作电话
	 */
	private String workPhone;
	/**
	 * 工作分机号
	 */
	private String workExtension;

	/**
	 * 工作邮箱
	 */
	private String workEmail;
	/**
	 * 工号
	 */
	private String workNO;
	/**
	 * 头像
	 */
	private String icon;
	/**
	 * 出生日期
	 */
	private String birthdate;
	/**
	 * 激活状态
	 */
	private int isActive;
	/**
	 * 是否有效，1-有效， 0-无效
	 */
	private int sysValid;

	/**
	 * Copies every field one by one. The String fields share references with the source, and
	 * Strings cannot change, so later setter calls on either object never affect the other.
	 */
	public UserInfo(UserInfo userInfo) {
		super();
		// Without this check a null argument would throw NullPointerException. With it, the new
		// object keeps all its defaults.
		if (userInfo != null) {
			
		this.userID = userInfo.userID;
		this.userName = userInfo.userName;
		this.userPhone = userInfo.userPhone;
		this.userEName = userInfo.userEName;
		this.organizationID = userInfo.organizationID;
		this.roleID = userInfo.roleID;
		this.postName = userInfo.postName;
		this.sex = userInfo.sex;
		this.userIDCard = userInfo.userIDCard;
		this.workPhone = userInfo.workPhone;
		this.workExtension = userInfo.workExtension;
		this.workEmail = userInfo.workEmail;
		this.workNO = userInfo.workNO;
		this.icon = userInfo.icon;
		this.birthdate = userInfo.birthdate;
		this.isActive = userInfo.isActive;
		this.sysValid = userInfo.sysValid;
		}
	}
	
	/**
	 * Every field starts at its default: userID 0 and strings null. sex 0 equals FEMALE_SEX,
	 * isActive 0 equals UserStatus.UNACTIVE, and sysValid is 0, so isSysValid gives false.
	 */
	public UserInfo() {
		super();
	}


	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public int getOrganizationID() {
		return organizationID;
	}

	public void setOrganizationID(int organizationID) {
		this.organizationID = organizationID;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	/**
	 * MALE_SEX and FEMALE_SEX are non-final statics, so any comparison of this value against them
	 * uses whatever they hold at that moment.
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getUserIDCard() {
		return userIDCard;
	}

	public void setUserIDCard(String userIDCard) {
		this.userIDCard = userIDCard;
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

	public String getWorkNO() {
		return workNO;
	}

	public void setWorkNO(String workNO) {
		this.workNO = workNO;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getUserEName() {
		return userEName;
	}

	public void setUserEName(String userEName) {
		this.userEName = userEName;
	}

	public int getIsActive() {
		return isActive;
	}

	/**
	 * Nothing limits this to the UserStatus values 1 and 0.
	 */
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	/**
	 * Raw int form of the flag. isSysValid gives the boolean view of it.
	 */
	public int getSysValid() {
		return sysValid;
	}

	public boolean isSysValid(){
		// Only exactly 1 counts as valid. 0, any other number, and the default of a new object all
		// give false.
		return this.sysValid==1;
	}
	
	public void setSysValid(int sysValid) {
		this.sysValid = sysValid;
	}

	@Override
	public String toString() {
		// Includes userIDCard, the work contact fields and every other field, so logging this
		// string writes out the full profile.
		return "UserInfo [userID=" + userID + ", userName=" + userName + ", userPhone=" + userPhone + ", userEName=" + userEName + ", organizationID="
				+ organizationID + ", roleID=" + roleID + ", postName=" + postName + ", sex=" + sex + ", userIDCard=" + userIDCard + ", workPhone=" + workPhone
				+ ", workExtension=" + workExtension + ", workEmail=" + workEmail + ", workNO=" + workNO + ", icon=" + icon + ", birthdate=" + birthdate
				+ ", isActive=" + isActive + ", sysValid=" + sysValid + "]";
	}
	
}
