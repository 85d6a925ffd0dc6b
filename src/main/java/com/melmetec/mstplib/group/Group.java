/*
 * Mutable holder of a group's basic settings. Only the group address is given at construction;
 * every other field stays null until its setter runs, so readers must allow for unset values.
 */
package com.melmetec.mstplib.group;

/**
 * 群组基本信息
 * */
public class Group {

	/**
	 * Set only by the constructor and has no setter, so it identifies the group for the object's
	 * whole life.
	 */
	private String groupMstpId; // 群地址

	private String creator; // 创建者

	private String groupName;

	private String groupDesc;

	private GroupType groupType;

	private AuthMode authMode;

	private InviteMode inviteMode;

	public Group(String groupMstpId)
	{
		this.groupMstpId = groupMstpId;
	}

	public String getGroupMstpId()
	{
		return groupMstpId;
	}

	public String getCreator()
	{
		return creator;
	}

	public void setCreator(String creator)
	{
		this.creator = creator;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getGroupDesc()
	{
		return groupDesc;
	}

	public void setGroupDesc(String groupDesc)
	{
		this.groupDesc = groupDesc;
	}

	public GroupType getGroupType()
	{
		return groupType;
	}

	public void setGroupType(GroupType groupType)
	{
		this.groupType = groupType;
	}

	public AuthMode getAuthMode()
	{
		return authMode;
	}

	public void setAuthMode(AuthMode authMode)
	{
		this.authMode = authMode;
	}

	public InviteMode getInviteMode()
	{
		return inviteMode;
	}

	public void setInviteMode(InviteMode inviteMode)
	{
		this.inviteMode = inviteMode;
	}
}
