/*
 * Holds one contact as seen inside a single organisation: the same account fields as
 * ContactBaseInfor, but one orgId and one rankSeq instead of a list. Its constructor flattens a
 * ContactBaseInfor into this form, and ContactBaseInfor has a constructor that rebuilds a
 * one-element org list from it.
 */
package com.melmetec.tchat.message.bean;

import com.melmetec.tchat.contact.filter.SelectAbleData;

import java.util.ArrayList;

/**
 * 组织的单个用户信息
 * 
 */
public class ContactBaseInforInOrg extends SelectAbleData
{

	private long UAId;// 员工的帐号ID

	private String uName;// 员工名字

	private String uPhone;// 登录帐号 电话

	private int gLevel;// 人员级别

	/**
	 * 默认为0
	 */
	private int iconId = 0;// 人员头像id

	/**
	 * 是否已经激活
	 */
	private int isActive = 0;
	
	private int rankSeq;//职位信息
	
	private int orgId;

	private static final long serialVersionUID = 1L;
	
	public ContactBaseInforInOrg() {
		super();
	}

	/**
	 * contactBase must be non-null, since it is dereferenced at once. The loop overwrites orgId
	 * and rankSeq on each pass, so the last entry of the org list wins, and a null or empty list
	 * leaves both at 0. mNamePinyin takes the source's getNamePinyin result, which uses its remark
	 * when one is set.
	 */
	public ContactBaseInforInOrg(ContactBaseInfor contactBase){
		this.UAId = contactBase.getUAId();
		this.uName = contactBase.getuName();
		this.gLevel = contactBase.getgLevel();
		this.iconId = contactBase.getIconId();
		this.uPhone = contactBase.getuPhone();
		this.isActive = contactBase.getIsActive();
		ArrayList<ContactBaseInfor.ContactOrgInfo> orgInfos = contactBase.getOrgList();
		if (orgInfos != null) {
			for (ContactBaseInfor.ContactOrgInfo orgInfo : orgInfos) {
				orgId=orgInfo.getOrgId();
				rankSeq=orgInfo.getRankSeq();
			}
		}
		this.isFriend = contactBase.getIsFriend();
		this.mNamePinyin = contactBase.getNamePinyin();
		this.mNamePinyinArr = contactBase.getNamePinyinArr();
	}
	
	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getuPhone() {
		return uPhone;
	}

	public void setuPhone(String uPhone) {
		this.uPhone = uPhone;
	}

	public int getgLevel() {
		return gLevel;
	}

	public void setgLevel(int gLevel) {
		this.gLevel = gLevel;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getIsActive() {
		return isActive;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public int getRankSeq() {
		return rankSeq;
	}

	public void setRankSeq(int rankSeq) {
		this.rankSeq = rankSeq;
	}
	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	@Override
	public String toString() {
		return "ContactBaseInforInOrg [UAId=" + UAId + ", uName=" + uName
				+ ", uPhone=" + uPhone + ", gLevel=" + gLevel + ", iconId="
				+ iconId + ", isActive=" + isActive + ", rankSeq=" + rankSeq
				+ ", orgId=" + orgId + "]";
	}

	
}
