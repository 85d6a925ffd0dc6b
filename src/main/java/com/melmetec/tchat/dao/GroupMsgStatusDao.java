package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.bean.GroupMsgStatus;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.push.ReceiveMsgStatusChange;

/**
 * DAO for the read and status state of group messages.
 */
public interface GroupMsgStatusDao extends BaseDao {

	/**
	 * 保存群消息阅读属性
	 * 
	 * @param msg
	 * @return
	 */
    int updateGroupMessageStatus(ChatMessage msg,
                                 String msgId, int groupId);

	/**
	 * 更新群消息状态
	 * 
	 * @param msgId
	 * @param uaId
	 * @param groupId
	 * @param changeInfor
	 * @return
	 */
    int updateGroupMsgStatusChange(String msgId, long uaId,
                                   int groupId, ReceiveMsgStatusChange changeInfor);

	/**
     * @param msgId
     * @return
	 */
    GroupMsgStatus getGroupMsgStatus(String msgId);

}
