/*
 * Bounded first-in, first-out list of WiMessages: once twenty are held, each new message pushes
 * out the oldest.
 */
package com.melmetec.tchat.management.cache;

import com.melmetec.mstplib.message.Message;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;

import java.util.ArrayList;

/**
 *消息缓存类
 */
public class PendingMessageCache
{
    private ArrayList<WiMessage> messages = null;
    private static int MAX_SIZE = 20;

    public PendingMessageCache()
    {
        messages = new ArrayList<WiMessage>();
    }
    
    /**
     * 添加消息到缓存列表中
     * @param wiMessage WiMessage对象
     */
    public void addMessage(WiMessage wiMessage)
    {
        if(messages == null)
        {
            messages = new ArrayList<WiMessage>();
        }
        
        // When full, index 0, the oldest, is dropped before adding, so holding 20 and adding one
        // still leaves 20.
        if(messages.size() >= MAX_SIZE)
        {
            messages.remove(0);
        }
        messages.add(wiMessage);
        Logger.debug(MessageCacheManager.LOG_TAG,"add wiMsg to cache");
    }
    
    /**
     * 返回所有的缓存的消息
     * @return
     */
    public ArrayList<WiMessage> getMessages()
    {
        // Returns the list itself, so a caller's changes alter the cache.
        return messages;
    }
    
    public void logChatMessage(WiMessage wiMessage,Message message)
    {
        Logger.debug(MessageCacheManager.LOG_TAG,"addChatMsgToDBCache-->msg = " + wiMessage);
    }
}
