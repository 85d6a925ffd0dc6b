/*
 * Declares a holding store for TempDbChatMsg records keyed by a message id string, with single and
 * bulk save, lookup, listing and deletion.
 */
package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.model.TempDbChatMsg;

import java.util.ArrayList;
import java.util.List;

public interface TempChatMessageDao extends BaseDao {
    public int saveTempMessage(TempDbChatMsg tempMessage);

    public int saveTempMessages(List<TempDbChatMsg> tempMessages);

    public TempDbChatMsg getTempMessage(String messageId);

    public ArrayList<TempDbChatMsg> getTempMessages();

    public int deleteTempMessage(String messageId);

    /**
     * Bulk deletion takes ChatMessage values, not the TempDbChatMsg type that the save methods
     * accept.
     */
    public int deleteTempMessages(List<ChatMessage> msgList);
}
