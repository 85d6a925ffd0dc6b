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
	int clearConversationUnread(String msgId, int status);
	/** Revokes the message: status 6, content replaced by the revoke notice. */
	int countMessages(String msgId);
	int updateMessageStatusById(String msgId, int status);
	/** Read receipt of a sent message (isReplyed). */
	int updateConversationTime(String msgId, int status);
	int updateConversationSetting(String msgId, int status);
	/** Red envelope state in the message content. */
	int updateConversationByName(String msgId, int status);
	/** Burn-after-read state (is_fired) of one message. */
	int setConversationMuted(String msgId, int state);
	/** Burn-after-read state of the conversation. */
	int updateMessageStateByNumber(String conversId, int companyId, int state);
	/** Audio played flag. */
	int setConversationTop(String msgId, int isPlayed);
	int updateMessageAck(String msgId, int firedAck, int isSend);
	/** Burn-after-read countdown of a message by rowId. */
	int setMessageRead(long rowId, int fireReadTime);
	int markMessageDeleted(long rowId, int status);
	/** Fired burn-after-read messages of the conversation become burned. */
	int setMessageSent(int companyId, long conversId, boolean isGroup);
	int updateMessageSender(String number, String sender);

	// 消息查询
	ChatMessage getMessage(String msgId);
	List<ChatMessage> getMessagesByRange(int companyId, long conversId, int count, String msgId, long rowId, boolean isGroup);
	List<ChatMessage> getMessagesByPage(int companyId, long conversId, int pageSize, int pageIndex, boolean isGroup);
	List<ChatMessage> getMessagesByContent(int companyId, long conversId, String content, boolean isGroup);
	List<ChatMessage> getMessagesPage(int companyId, int msgStatus);
	List<ChatMessage> getMessagesOfType(int msgType);
	EncrySrcChatMsg getEncryptedMessage(String msgId, int status);
	ArrayList<EncrySrcChatMsg> getEncryptedMessages(int status);
	int countUnread(int companyId);
	/** Number of messages in the conversation. */
	int deleteMessagesUpTo(int companyId, long conversId, boolean isGroup);

	// 消息删除
	int deleteMessages(int companyId, long conversId, boolean isGroup);
	/** Deletes the given messages and refreshes the conversation from what is left. */
	int saveMessages(int companyId, List<ChatMessage> msgList, long conversId, boolean isGroup);
	int deleteMessagesByIds(int companyId, List<Long> rowIds, long conversId, boolean isGroup);
	int deleteByCompany(int companyId);
	/** Deletes the undecoded copy of a message. */
	int deleteConversation(String msgId);

	// 会话维护
	List<Conversation> getConversations(int companyId);
	Conversation getConversation(int companyId, long conversId, boolean isGroup);
	ConversationAt getConversationAt(long conversId, boolean isGroup);
	/** Deletes the conversation and its messages. */
	int clearUnread(int companyId, long conversId, boolean isGroup);
	int setMessageStarred(int companyId, long conversId, boolean isGroup);
	/** Draft content. */
	int setMessageFlag(int companyId, long conversId, String draftContent, boolean isGroup);
	int deleteMessageByKey(int companyId, long conversId, String draftContent, boolean isGroup);
	/** Do-not-disturb of the conversation. */
	int deleteMessage(int companyId, long conversId, int messageDnd, boolean isGroup);
	/** Pin time; an empty time only reads it. */
	int updateMessageSentTime(int companyId, long conversId, String topTime, boolean isGroup);
	/** 1 when the conversation is pinned. */
	int setMessageDelivered(int companyId, long conversId, boolean isGroup);
	int updateMessageField(int companyId, long conversId, String name, boolean isGroup);
	int updateMessageExtra(long conversId, int atType, String atValue, String atMsgId, int atIsShow, boolean isGroup);
	int updateMessageRead(long conversId, int atIsShow, boolean isGroup);
	/** Last line of the meeting conversation. */
	int updateMessageContent(int companyId, long time, String content);
	int updateConversationDraft(String lastMsgId, int isFired);
	int updateConversationIcon(String lastMsgId, int msgStatus);
}
