package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchat.message.bean.ConversationAt;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.SendChatMessageResult;
import com.melmetec.tchat.message.model.EncrySrcChatMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for chat messages and conversations. The int return values are left to the implementation to
 * define.
 */
public interface ChatMessageDao extends BaseDao {
    int updateMessageStatus(int status, long msgId, int msgType, boolean isRead);
    int updateMessageContent(int chatId, long chatContent, String chatType);
    int updateMessageField(int chatType, long msgId, String msgType, boolean sendTime);
    /**
     * Saves a whole list of messages in one call; the list's order is passed through unchanged.
     */
    int saveMessages(int rand, List<ChatMessage> chatMsgSendArry, long key, boolean isPublic);

    int updateMessageStatusById(long id, int status);
    /**
     * Takes the most parameters of any update here, so keep the argument order exactly as declared
     * when calling.
     */
    int updateMessageExtra(long msgId, int status, String msgSeq, String chatId, int type,
                           boolean isExpired);
    int updateMessageRead(long msgId, int msgType, boolean read);

    int saveMessage(ChatMessage chatMessage);

    int updateSendResult(SendChatMessageResult sendChatMessageResult, int type);

    /**
     * Encrypted source messages are stored apart from ChatMessage rows and read back through
     * getEncryptedMessages and getEncryptedMessage.
     */
    int saveEncryptedMessage(EncrySrcChatMsg encrySrcChatMsg, int sendTime);

    int updateUnreadCount(String e164number, int showToastBubble);

    int updateMessageStateByNumber(String phoneNumber, int state, int userId);

    int updateMessageSender(String receiver, String sender);

    int saveMessageList(List<ChatMessage> chatMessages);

    // 消息查询
    ChatMessage getMessage(String userId);
    List<Conversation> getConversations(int state);
    /**
     * Paged read; pageSize bounds how many messages one call returns.
     */
    List<ChatMessage> getMessagesPage(int result, int pageSize);
    Conversation getConversation(int sessionId, long localNumber, boolean isSystemMsg);
    ConversationAt getConversationAt(long conversationId, boolean isGroupMsg);
    /**
     * Range read starting from startMsgId, returning up to count messages.
     */
    List<ChatMessage> getMessagesByRange(int userId, long startMsgId, int count, String categoryLabel, long userID, boolean updateNumber);
    /**
     * Reads messages before a starting point, up to count, with a flag for group chats.
     */
    List<ChatMessage> getMessagesBefore(int localNumber, long startSenderNumber, int receiverNumber, int count, boolean isGroupChat);

    // 消息删除
    int deleteMessage(int styleType, long msgId, int msgTime, boolean isSystemMsg);
    int deleteMessageByKey(int srcId, long localNumber, String sendStatus, boolean isSystemMsg);
    int deleteMessagesUpTo(int userId, long conversationId, boolean isSystemMsg);
    /**
     * Deletes a batch by message id list. An empty list is passed straight through to the
     * implementation.
     */
    int deleteMessagesByIds(int value, List<Long> msgIdList, long orgTime, boolean isSystem);

    /**
     * 标记消息为删除状态
     * @param msgId id
     * @param status 状态
     * @return result
     */
    int markMessageDeleted(long msgId, int status);


    /**
     * Deletes a conversation by number; the messages inside it go through the separate
     * deleteMessagesOfUser methods.
     */
    int deleteConversation(String number);

    // 会话维护
    int deleteMessagesOfUser(String chatId, int mediaType);

    /**
     * Narrower than deleteMessagesOfUser, which has no status filter.
     */
    int deleteMessagesOfUserByType(String chatId, int statusType, int mediaType);

    /**
     * @param status 消息状态
     * @return 返回
     */
    ArrayList<EncrySrcChatMsg> getEncryptedMessages(int status);

    int countUnread(int userId);

    int setMessageFlag(int chatType, long chatMsgId, String type, boolean isRead);

    int setMessageRead(int isGroupChat, long chatId, boolean isGroup);

    int countMessages(String msgId);

    EncrySrcChatMsg getEncryptedMessage(String fromNumber, int msgTime);

    int clearConversationUnread(String isTop, int userId);

    int clearUnread(int userId);

    /**
     * isFuzzyMatch chooses between a partial match and an exact match on the search text.
     */
    List<ChatMessage> getMessagesByContent(int userId, long userContentId, String userSearchContent, boolean isFuzzyMatch);

    int setMessageSent(int userId, long msgId, boolean isSent);

    int setConversationMuted(String number, int muteSetting);
    
    /**
     * 根据消息类型获取消息列表
     * @param msgType 消息类型
     * @return 消息列表
     */
    List<ChatMessage> getMessagesOfType(int msgType);
    
    /**
     * 更新消息发送时间
     * @param userId 用户ID
     * @param msgId 消息ID
     * @param sendTime 发送时间
     * @param isSuccess 是否成功
     * @return 影响的行数
     */
    int updateMessageSentTime(int userId, long msgId, String sendTime, boolean isSuccess);
    
    int setMessageDelivered(int userId, long msgId, boolean isDelivered);

    int setConversationTop(String number, int value);

    int setMessageStarred(int userId, long messageId, boolean isStarred);

    int updateConversationDraft(String number, int flag);

    int updateConversationTime(String number, int time);

    int updateConversationIcon(String icon, int type);

    /**
     * 更新会话设置
     * @param number 会话ID
     * @param value 设置值
     * @return 影响的行数
     */
    int updateConversationSetting(String number, int value);

}
