/*
 * Carries a contact's extended profile: org posts, sex, birth date, work phone, work email, work
 * number and a user-defined field. It has no logic beyond accessors and toString.
 */
package com.melmetec.tchat.message.bean;

import java.util.ArrayList;

public class ContactExtensionInfo {
	
	/**
	 * Stays null until setOrgList is called, unlike ContactBaseInfor's org list, which starts
	 * empty.
	 */
	private ArrayList<ContactExtensionOrgInfo> orgList;
	/**
	 * Starts at -1, the SEX.DEFAULT value, until the setter supplies MALE (1) or FEMALE (0).
	 */
	private int sex = -1;
	private long bthDate;
	private String wPhone;
	private String wEmail;
	private String wNO;
	private String uDefined;
	
	/**
	 * Although the class is not declared static, its members are compile-time constants, so
	 * ContactExtensionInfo.SEX.MALE can be read without any instance.
	 */
	public class SEX {
		public static final int DEFAULT = -1;
		public static final int MALE 	= 1;
		public static final int FEMALE 	= 0;
	}
	
	public ArrayList<ContactExtensionOrgInfo> getOrgList() {
		return orgList;
	}
	public void setOrgList(ArrayList<ContactExtensionOrgInfo> orgList) {
		this.orgList = orgList;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public long getBthDate() {
		return bthDate;
	}
	public void setBthDate(long bthDate) {
		this.bthDate = bthDate;
	}
	public String getwPhone() {
		return wPhone;
	}
	public void setwPhone(String wPhone) {
		this.wPhone = wPhone;
	}
	public String getwEmail() {
		return wEmail;
	}
	public void setwEmail(String wEmail) {
		this.wEmail = wEmail;
	}
	public String getwNO() {
		return wNO;
	}
	public void setwNO(String wNO) {
		this.wNO = wNO;
	}
	public String getuDefined() {
		return uDefined;
	}
	public void setuDefined(String uDefined) {
		this.uDefined = uDefined;
	}
	
	@Override
	public String toString() {
		return "ContactExtensionInfo [orgList=" + orgList + ", sex=" + sex
				+ ", bthDate=" + bthDate + ", wPhone=" + wPhone + ", wEmail="
				+ wEmail + ", wNO=" + wNO + ", uDefined=" + uDefined + "]";
	}
	
	/**
	 * One org post: the org ID together with the post's ID and name.
	 */
	public static class ContactExtensionOrgInfo {
		
		private int orgId;
		private String postName;
		private int postId;
		public int getOrgId() {
			return orgId;
		}
		public void setOrgId(int orgId) {
			this.orgId = orgId;
		}
		public int getPostId() {
			return postId;
		}
		public void setPostId(int postId) {
			this.postId = postId;
		}
		public String getPostName() {
			return postName;
		}
		public void setPostName(String postName) {
			this.postName = postName;
		}
		
		@Override
		public String toString() {
			return "ContactExtensionOrgInfo [orgId=" + orgId + ", postName="
					+ postName + ", postId=" + postId + "]";
		}
		
		
	}

}
