package com.melmetec.mstplib.group;

/**
 * 群组管理相关事件监听接口，群组成员发生操作都会在此提醒，包括：成员加入群组，成员申请加入群组，成员离开群组，成员邀请加入群组，成员退出群组
 */
public interface GroupListener {

	/**
	 * 群组信息变更提醒
	 * 
	 * @param groupMstpId
	 *            群组地址
	 * @param operator
	 *            操作人
	 * @param info
	 *            变更内容
	 */
	public void onGroupInfoUpdate(String groupMstpId, String operator, String info);

	/**
	 * 有新成员加入群组提醒通知
	 * 
	 * @param groupMstpId
	 *            群组地址
	 * @param member
	 *            新入群成员地址
	 * @param operator
	 *            执行者地址
	 */
	public void onMemberJoin(String groupMstpId, String member, String operator);

	/**
	 * 有群成员离开提醒通知
	 * 
	 * @param groupMstpId
	 *            群组地址
	 * @param member
	 *            群成员地址
	 * @param operator
	 *            操作人
	 */
	public void onMemberLeave(String groupMstpId, String member, String operator);

	/**
	 * 加群申请提醒
	 * 
	 * @param groupMstpId
	 *            群组地址
	 * @param member
	 *            申请入群成员地址
	 * @param recommend
	 *            推荐人
	 */
	public void onJoinApplicationReceive(String groupMstpId, String member, String recommend);

	/**
	 * 加群邀请提醒
	 * 
	 * @param groupMstpId
	 *            群组地址
	 * @param member
	 *            被邀请人地址
	 * @param role
	 *            角色
	 * @param inviteFrom
	 *            邀请人地址
	 */
	public void onInvitionReceive(String groupMstpId, String member, GroupMemberRole role, String inviteFrom);

	/**
	 * 被邀请的人回应的结果通知
	 * 
	 * @param groupMstpId
	 *            群组地址
	 * @param member
	 *            被邀请人地址
	 * @param result
	 *            处理结果
	 * @param reason
	 *            若是拒绝可以指定拒绝理由
	 */
	public void onInvitionResult(String groupMstpId, String member, int result, String reason);

	/**
	 * 加群申请处理结果通知
	 * 
	 * @param groupMstpId
	 *            群组地址
	 * @param partner
	 *            被申请入群成员地址
	 * @param result
	 *            处理结果
	 * @param reason
	 *            若是拒绝可以指定拒绝理由
	 */
	public void onJoinResult(String groupMstpId, String partner, int result, String reason);

	/**
	 * 退群提醒
	 * 
	 * @param groupMstpId
	 *            群组地址
	 * @param partner
	 *            退群成员地址
	 * @param via
	 *            操作人
	 */
	public void onQuitNotity(String groupMstpId, String partner, String via);

	/**
	 * 加群通知
	 * 
	 * @param groupMstpId
	 *            群组地址
	 * @param partner
	 *            加入群成员地址
	 * @param vice
	 *            邀请人
	 */
	public void onJoinNotify(String groupMstpId, String partner, String vice);
}
