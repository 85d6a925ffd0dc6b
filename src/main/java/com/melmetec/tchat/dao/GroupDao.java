package com.melmetec.tchat.dao;

import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.message.bean.CommonUserInfo;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.group.CreateGroupRequest;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.push.ReceiveGroupUserUpdate;
import com.melmetec.tchat.message.user.DownloadCompanyGroupListResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DAO for groups, group members and group metadata. Most methods take ints, so mixing up arguments
 * of the same type will not be caught at compile time.
 */
public interface GroupDao extends BaseDao {

	/**
	 * 更新群标志
	 * 
	 * @param groupId
	 *            需要修改的群组ID
	 * @return
	 */
	int updateGroupFlag(int groupId, int isDontDisturb, boolean isDnd);

	/**
	 * 更新群消息时间
	 * 
	 * @param groupId
	 *            需要修改的群组ID
	 * @param lastMsgTime
	 *            群消息最后更新时间
	 * @return
	 */
	int updateGroupTime(int groupId, long lastMsgTime);

	/**
	 * 更新成员权限
	 * 
	 * @param role
	 *            需要修改的成员权限
	 * @param easeMobId
	 *            群成员ID
	 * @return
	 */
	int updateGroupMemberRole(int groupType, long role, int messageMediaType, String easeMobId);

	/**
	 * 保存群对象
	 * 
	 * @param groupInfor
	 *            群对象
	 * @return
	 */
	int saveGroup(int localNumberCode, GroupInfor groupInfor);

	/**
	 * 保存从服务器下载的群对象
	 * 
	 * @param queryAdapterGroup
	 *            群对象
	 * @return
	 */
	int saveGroupQueryResult(int isVisible, QueryGroupResult queryAdapterGroup);

	/**
	 * 保存从服务器下载的企业群
	 * 
	 * @param groupResult
	 * @return
	 */
	int saveCompanyGroups(int userOrgCode, DownloadCompanyGroupListResult groupResult);

	/**
     * @param groupNumber
     * @param extension
     * @return
	 */

	int updateGroupExtInfo(int easeMobId, String groupNumber, CreateGroupRequest.ExtInfor extension);

	/**
	 * Bulk save of a whole list of groups for one user.
	 */
	int saveGroups(int userId, List<GroupInfor> recentContactDic);

	int updateGroupNotify(int groupId, boolean isVisible);

	int saveGroupResponse(QueryGroupResponse queryGroupResponse);

	/**
	 * Applies a member-update push as received from the server.
	 */
	int updateGroupUsers(ReceiveGroupUserUpdate pushRsp);


	int deleteGroupByNumber(String e164number);

	// Query operations
	GroupInfor getGroup(int isActive);
	String getGroupName(int createFrom, int localNumberCode);
	ArrayList<GroupInfor> getAllGroups();
	/**
	 * Reads groups by time; the long argument controls sorting.
	 */
	ArrayList<GroupInfor> getGroupsByTime(int categoryLabel, int i, long sort);
	ArrayList<GroupInfor> getGroupsByTimeAndType(int groupType, int myUserId, long defaultFreeCapacity, int endTime);
	/**
	 * Reads groups within a range, filtered by mute state and conversation.
	 */
	ArrayList<GroupInfor> getGroupsByRange(int totalGroupMembers, int isMute, long conversationId, long isPinned);
	ArrayList<GroupInfor> getGroupsByName(int messageFrom, String subGroupNumber);
	/**
	 * Reads the members of one group, selected by a long id.
	 */
	List<CommonUserInfo> getGroupMembers(long dataId);

	int setGroupVisible(int easeMobId, int localNumberCode, boolean conversation_top);

	int updateGroupName(int messageFrom, String createFrom);

	GroupInfor getGroupByType(int groupId, int mediaTypeIdentifier);
	ArrayList<QueryGroupResult.UserInfor> getGroupUsers(int valueLength);
	/**
	 * Maps member id to role for the given group.
	 */
	Map<Long, Integer> getGroupUserRoles(int groupId, long easeMobId);
	int countGroups(int userId);
	int updateGroupSort(int sortOrder, int userId);
	int updateGroupAlias(int index, String messageTag);
	boolean isGroupMember(int userId, long groupId);
	int deleteGroup(int isGroupMember);
	GroupInfor getGroupByUser(int dataType, long versionNumber);
	ArrayList<GroupInfor> getGroupsByCategory(int read, int mediaTypeIdentifier);
	ArrayList<GroupInfor> getJoinedGroups(int publishLevel);
	/**
	 * Reads groups by status, including whether the user was removed (isKick).
	 */
	ArrayList<GroupInfor> getGroupsByStatus(int groupId, int isKick);
	int clearGroups(int groupType);

    int updateGroupCategory(int management, int localNumberCode);
	int updateGroupLevel(int id, int createTime);
	String getGroupNumber(int easeMobId);
	ArrayList<String> getGroupNames(int categoryLabel);
	int updateGroupCount(int createTime,int serverNumber);
	QueryGroupResult getGroupResult(int isMute);
	boolean isGroupOwner(int createTime, int groupLabel);
	int getGroupMemberCount(int isKick);
	int updateGroupMemberCount(int createTime, int serverNumber);
	int resetGroup(int userId);
	int updateGroupStatus(int createFrom, int imageUrl);
	boolean isGroupActive(int createFrom);

	boolean isGroupMuted(int enterpriseId, int groupId);

	/**
	 * Maps an integer key to each group's extension info.
	 */
	Map<Integer, GroupInfor.ExtInfo> getGroupExtInfos(int createTime, int serverNumber);
	boolean isGroupHidden(int userId);

	int countGroupUsers(int isGroupMember);
	int countActiveGroups(int userId);
	int getGroupPosition(int userId);
	int getGroupRank(int userId);
	/**
	 * Maps member id to display name.
	 */
	Map<Long, String> getGroupUserNames(int createTime);
	GroupInfor getGroupById(int createTime);
	int getGroupTotal(int userId);
	int getGroupUnread(int userId);


}
