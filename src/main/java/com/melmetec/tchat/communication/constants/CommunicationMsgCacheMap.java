/*
 * Keeps message status objects in one process-wide static HashMap keyed by message ID string. All
 * methods are static and share that map, and saveMsgStatus stores a status under its own
 * getMsgID().
 */
package com.melmetec.tchat.communication.constants;

import com.melmetec.tchat.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class CommunicationMsgCacheMap {
	private static Map<String, MessageStatus> msgMap = new HashMap<String, MessageStatus>();
	
	
	public static void clear(){
		msgMap.clear();
	}
	/**
	 * 移除缓存的消息状态
	 */
	public static void remove(String key){
		msgMap.remove(key);
	}
	
	/**
	 * 缓存消息状态 
	 */
	public static void put(String key, MessageStatus msgStatus){
		msgMap.put(key, msgStatus);
	}
	
	/**
	 * 获取缓存消息
	 */
	public static MessageStatus get(String key){
		return msgMap.get(key);
	}
	
	
	/**
	 * 缓存消息状态
	 */
	public static void saveMsgStatus(MessageStatus msgStatus){
		if(msgStatus == null){
			logd("saveMsgStatus in fist null ");
		}
		// A null status is only logged and never stored, and a later status with the same ID
		// replaces the earlier one.
		if(msgStatus != null){
			CommunicationMsgCacheMap.put(msgStatus.getMsgID(), msgStatus);
		}
	}
	
	private static void logd(String msg) {
		Logger.debug(CommunicationConstants.TAG, "[CommunicationService] " + msg);
	}
}
