/*
 * Singleton that holds outgoing WiMessages that could not be sent and resends them later.
 * cacheMessage adds each one to a PendingMessageCache that holds at most twenty.
 * resendCachedMessages posts every held message to the MessageBus, removing it from the list when
 * the post returns non-zero.
 */
package com.melmetec.tchat.management.cache;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.messagebus.MessageBus;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 消息缓存管理类
 */
public class MessageCacheManager
{
    private static String CACHE_NAME = "MessageCacheManager";
    public static String LOG_TAG = "MessageCacheManager_Tag";
    /**
     * 单例模式
     */
    private static MessageCacheManager instance = null;
    
    /**
     * 缓存消息的类
     */
    private PendingMessageCache pendingCache = null;
    
    /**
     * 私有默认构造函数
     */
    private MessageCacheManager()
    {
        pendingCache = new PendingMessageCache();
    }
    
    /**
     * 当前类的实例对象
     * @return 当前单例对象
     */
    public static MessageCacheManager getInstance()
    {
        if(instance == null)
        {
            instance = new MessageCacheManager();
        }
        return instance;
    }
    
    
    /**
     * 缓存一条消息，当发送消息无法发送时，缓存起来。
     * @param wiMessage
     */
    public void cacheMessage(WiMessage wiMessage)
    {
        // The same fixed log line is written for every cached message, whatever the cause.
        Logger.log("controller_tag",null,CACHE_NAME, 
        		"addWiMsgToCache", 
        		"HttpMessageSendHandler-->getHttpModelValue-->token is null,cache request message and send extendToken request...");
        if(this.pendingCache != null)
        {
        	this.pendingCache.addMessage(wiMessage);
        }
    }
    
    /**
     * 重发已经缓存的消息
     */
    public void resendCachedMessages()
    {
        // getMessages returns the cache's own list, so iterator.remove below shrinks the cache
        // itself.
        ArrayList<WiMessage> messages = this.pendingCache.getMessages();
        if (messages == null || messages.size() == 0)
        {
            return;
        }
        Iterator<WiMessage> iterator = messages.iterator();
        while(iterator.hasNext())
        {
            WiMessage next = iterator.next();
            Logger.debug(LOG_TAG, "handlerCacheWiMsg--> next ...");
            int result = MessageBus.getDefault().postMsgToControllerSendModel(next);
            // A result of 0 keeps the message, so it is posted again on the next resend.
            if(result != 0)
            {
                iterator.remove();
            }
        }
    }
    
    /**
     * 释放资源
     */
    public void release()
    {
    }
}
