package com.melmetec.tchat.dao;

import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.message.bean.CommonUserInfo;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.group.CreateGroupRequest;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.push.ReceiveGroupUserUpdate;
import com.melmetec.tchat.message.user.DownloadCompanyGroupListResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DAO for groups, group members and group metadata, meetings (groups of type 3) and their unread
 * flags. Most methods take ints, so mixing up arguments of the same type will not be caught at
 * compile time.
 */
public interface GroupDao extends BaseDao {

	/**
	 * 更新群成员昵称显示标志
	 */
	int setShowNickname(int companyId, int groupId, boolean isShow);

	/**
	 * 保存群对象
	 */
	int insertGroupInfor(int companyId, GroupInfor groupInfor);

	/**
	 * Bulk save of a whole list of groups for one company.
	 */
	int insertGroupInfors(int companyId, List<GroupInfor> groups);

	/**
	 * 保存从服务器下载的群详情及成员
	 */
	int updateGroupInfor(int groupId, QueryGroupResult result);

	/**
	 * 保存从服务器下载的企业群
	 */
	int saveGroupList(int companyId, DownloadCompanyGroupListResult groupResult);

	int updateGroupNameAndExt(int groupId, String groupName, CreateGroupRequest.ExtInfor extension);

	int saveGroupInfo(QueryGroupResponse queryGroupResponse);

	/**
	 * Applies a member-update push as received from the server.
	 */
	int updateGroupUsers(ReceiveGroupUserUpdate pushRsp);

	int updateGroupMsgType(int groupId, int msgType);

	int updateGroupValidState(int groupId, int status);

	int updateNotifySwitch(int companyId, long groupId, boolean isInform);

	int deleteGroup(int groupId);

	int deleteUserGroup(int companyId, int groupId);

	int deleteGroupMember(int groupId, long uaid);

	int clearGroups(int companyId);

	// Query operations
	GroupInfor getGroupInfor(int groupId);
	GroupInfor getGroupInCompany(int companyId, int groupId);
	String getGroupName(int companyId, int groupId);
	String getGroupMstpId(int groupId);
	QueryGroupResult getGroupResult(int groupId);
	ArrayList<QueryGroupResult.UserInfor> getGroupUsers(int groupId);
	/**
	 * The members as contacts, with their manager and silence flags.
	 */
	List<CommonUserInfo> getGroupMembers(long groupId);
	/**
	 * The group id as a string, as the contact screens keep it.
	 */
	ArrayList<QueryGroupResult.UserInfor> getGroupMembers(String groupId);
	boolean isGroupMember(int groupId, long uaid);
	int getGroupMemberCount(int groupId);
	/**
	 * Member count of the group with this chat-link id (or numeric id).
	 */
	int getGroupUserCount(String groupId);
	/**
	 * 是否显示群成员昵称
	 */
	boolean isShowNickname(int companyId, int groupId);
	ArrayList<GroupInfor> queryGroups(int companyId);
	/**
	 * Groups of one type created before the given time (seconds), at most count of them.
	 */
	ArrayList<GroupInfor> queryGroups(int companyId, int groupType, long time, int count);
	ArrayList<GroupInfor> searchGroups(int companyId, String key);

	// Meetings
	ArrayList<GroupInfor> getMeetingsSince(int companyId, int groupType, long time);
	ArrayList<GroupInfor> getMeetingsBetween(int companyId, int groupType, long start, long end);
	/**
	 * Maps meeting id to the extension info of meetings starting within the next minutes.
	 */
	Map<Integer, GroupInfor.ExtInfo> getMeetingsInPeriod(int companyId, int minutes);
	GroupInfor queryMeeting(int meetingId, long meetingDay);
	MyMeetingInfo.MeetingItem getMeetingById(int meetingId, long meetingDay);
	int saveMeetingInfo(int companyId, long startTime, String issue);
	/**
	 * Maps member id to invite result for the given meeting.
	 */
	Map<Long, Integer> getInviteResults(int meetingId, long meetingDay);
	/**
	 * Maps member id to the reason given for declining.
	 */
	Map<Long, String> getRejectReasons(int meetingId);
	int updateInviteResult(int meetingId, int inviteResult);
	int updateMemberInviteResult(int meetingId, long uaid, int inviteResult, String feedback);
	int getMeetingState(int meetingId);
	int getCmpIdByGroup(int groupId);
	ArrayList<String> getAddresses(int companyId);
	int deleteAddress(int companyId, String address);
	/**
	 * 保存会议地址
	 */
	int saveAddress(int companyId, String address);
	int deleteMeetingRemind(int meetingId);

	// Unread meeting flags
	boolean hasUnreadMeeting(int companyId);
	boolean hasUnreadMessage(int companyId, int meetingId);
	int getUnreadCount(int meetingId, int companyId);
	int setMeetingConversationUnread(int companyId, boolean unread);
	int setMeetingUnread(int companyId, int meetingId, boolean unread);

}
