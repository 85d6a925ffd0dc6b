package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchat.message.bean.ConversationAt;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.SendChatMessageResult;
import com.melmetec.tchat.message.model.EncrySrcChatMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息及会话数据库接口 (table_messages, table_conversations, table_undecode_msg). Most methods
 * take (companyId, conversation id, isGroup); the names follow DbHelperChatMessage.
 */
public interface ChatMessageDao extends BaseDao {

	// 消息保存与更新
	int saveMessage(ChatMessage chatMessage);
	int saveMessageList(List<ChatMessage> chatMessages);
	int saveEncryptedMessage(EncrySrcChatMsg encrySrcChatMsg, int status);
	int updateSendResult(SendChatMessageResult sendChatMessageResult, int status);
	/** Marks the conversation's received messages with the status (read). */
	int updateMessageStatus(int companyId, long conversId, int msgStatus, boolean isGroup);
	/** Sets msgStatus of one message; status 4 only overwrites 4. */
	int setMessageStatus(String msgId, int status);
	/** Revokes the message: status 6, content replaced by the revoke notice. */
	int revokeMessage(String msgId);
	int updateMessageStatusById(String msgId, int status);
	/** Read receipt of a sent message (isReplyed). */
	int updateReadReceipt(String msgId, int status);
	int updateConversationSetting(String msgId, int status);
	/** Red envelope state in the message content. */
	int updateRedEnvelopeState(String msgId, int status);
	/** Burn-after-read state (is_fired) of one message. */
	int setMessageFireState(String msgId, int state);
	/** Burn-after-read state of the conversation. */
	int setConversationFireState(String conversId, int companyId, int state);
	/** Audio played flag. */
	int setAudioPlayed(String msgId, int isPlayed);
	int updateMessageAck(String msgId, int firedAck, int isSend);
	/** Burn-after-read countdown of a message by rowId. */
	int setFireReadTime(long rowId, int fireReadTime);
	int setImageDeleted(long rowId, int status);
	/** Fired burn-after-read messages of the conversation become burned. */
	int burnFiredMessages(int companyId, long conversId, boolean isGroup);
	int updateMessageSender(String number, String sender);

	// 消息查询
	ChatMessage getMessage(String msgId);
	List<ChatMessage> getMessagesByRange(int companyId, long conversId, int count, String msgId, long rowId, boolean isGroup);
	List<ChatMessage> getMessagesByPage(int companyId, long conversId, int pageSize, int pageIndex, boolean isGroup);
	List<ChatMessage> getMessagesByContent(int companyId, long conversId, String content, boolean isGroup);
	List<ChatMessage> getMessagesByStatus(int companyId, int msgStatus);
	List<ChatMessage> getMessagesOfType(int msgType);
	EncrySrcChatMsg getEncryptedMessage(String msgId, int status);
	ArrayList<EncrySrcChatMsg> getEncryptedMessages(int status);
	int countUnread(int companyId);
	/** Number of messages in the conversation. */
	int countConversationMessages(int companyId, long conversId, boolean isGroup);

	// 消息删除
	int deleteMessages(int companyId, long conversId, boolean isGroup);
	/** Deletes the given messages and refreshes the conversation from what is left. */
	int deleteMessageList(int companyId, List<ChatMessage> msgList, long conversId, boolean isGroup);
	int deleteMessagesByIds(int companyId, List<Long> rowIds, long conversId, boolean isGroup);
	int deleteByCompany(int companyId);
	/** Deletes the undecoded copy of a message. */
	int deleteEncryptedMessage(String msgId);

	// 会话维护
	List<Conversation> getConversations(int companyId);
	Conversation getConversation(int companyId, long conversId, boolean isGroup);
	ConversationAt getConversationAt(long conversId, boolean isGroup);
	/** Deletes the conversation and its messages. */
	int deleteConversationAndMessages(int companyId, long conversId, boolean isGroup);
	int deleteMessagesAndConversation(int companyId, long conversId, boolean isGroup);
	/** Draft content. */
	int setDraftContent(int companyId, long conversId, String draftContent, boolean isGroup);
	int updateDraftContent(int companyId, long conversId, String draftContent, boolean isGroup);
	/** Do-not-disturb of the conversation. */
	int setConversationDnd(int companyId, long conversId, int messageDnd, boolean isGroup);
	/** Pin time; an empty time only reads it. */
	int setConversationTopTime(int companyId, long conversId, String topTime, boolean isGroup);
	/** 1 when the conversation is pinned. */
	int getConversationTopFlag(int companyId, long conversId, boolean isGroup);
	int updateConversationName(int companyId, long conversId, String name, boolean isGroup);
	int updateConversationAt(long conversId, int atType, String atValue, String atMsgId, int atIsShow, boolean isGroup);
	int setConversationAtShown(long conversId, int atIsShow, boolean isGroup);
	/** Last line of the meeting conversation. */
	int updateMeetingConversation(int companyId, long time, String content);
	int setConversationFireStateByLastMsgId(String lastMsgId, int isFired);
	int setConversationStatusByLastMsgId(String lastMsgId, int msgStatus);
}
