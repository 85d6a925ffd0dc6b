/*
 * Holds one member of a group: the member's address, the group id, a role and an optional
 * nickname, with plain accessors and a toString for logging.
 */
package com.melmetec.mstplib.group;

/**
 * 群组成员实体类
 * */
public class GroupMember {

	private String nickName;

	private String groupMstpId;

	private String member; // 群用户地址

	private GroupMemberRole role; // 群用户角色

	/**
	 * Every constructor delegates to the three-argument one; fields it does not receive stay null,
	 * and nickName is only ever set through setNickName.
	 */
	public GroupMember(String member)
	{
		this(null, member, null);
	}

	public GroupMember(String groupMstpId, String member)
	{
		this(groupMstpId, member, null);
	}

	public GroupMember(String groupMstpId, String member, GroupMemberRole role)
	{
		this.groupMstpId = groupMstpId;
		this.member = member;
		this.role = role;
	}

	public String getGroupMstpId() {
		return groupMstpId;
	}

	public void setGroupMstpId(String groupMstpId) {
		this.groupMstpId = groupMstpId;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public GroupMemberRole getRole() {
		return role;
	}

	public void setRole(GroupMemberRole role) {
		this.role = role;
	}

	public String getNickName()
	{
		return this.nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	@Override
	public String toString() {
		return "GroupMember [groupMstpId=" + groupMstpId + ", member=" + member + ", role=" + role + ", nickName="
				+ nickName + "]";
	}

}
