/*
 * Adds a user's standing within one group and company to ContactBaseInfor: whether they manage the
 * group, whether they are muted, an invite result code, and the company and group ids. The boolean
 * flags default to false and the ids and result to 0 until set.
 */
package com.melmetec.tchat.message.bean;

/**
 * 
 * 通用用户信息
 * 
 */
public class CommonUserInfo extends ContactBaseInfor {

	/**
	 * Java serialization compares this fixed serialVersionUID to tell whether stored data matches
	 * the current class.
	 */
	private static final long serialVersionUID = 1994716713562694852L;
	/** 是否为群管理员 */
	private boolean isGroupManager;
	/** 是否被屏禁言 */
	private boolean isSilent;
	/** 邀请结果 */
	private int inviteResult;
	
	/** 企业id */
	private long companyId;
	/** 群id */
	private long groupId;

	/** 是否为群管理员 */
	public boolean isGroupManager() {
		return isGroupManager;
	}

	public void setGroupManager(boolean isGroupManager) {
		this.isGroupManager = isGroupManager;
	}

	/** 是否被屏禁言 */
	public boolean isSilent() {
		return isSilent;
	}

	public void setSilent(boolean isSilent) {
		this.isSilent = isSilent;
	}

	/** 邀请结果 */
	public int getInviteResult() {
		// Returns the raw int code, which is 0 until set; this class defines no meaning for its
		// values.
		return inviteResult;
	}

	public void setInviteResult(int inviteResult) {
		this.inviteResult = inviteResult;
	}

	/** 企业id */
	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	/** 群id */
	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

}
