/*
 * Opens FireImgActivity for a message, passing its conversation, message ID, fire read time, group
 * flag, file name, URL and list position. The shared cache values are cleared and the message ID
 * is stored as the AppState tag before the intent is built.
 */
package com.melmetec.tchat.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchats.FireImgActivity;

class FireImageClickListener implements android.view.View.OnClickListener {
	
	private final ChatMessage message;
	
	private final String defaultPath;
	
	private final int position;
	
	private final String fileName;
	

	final MessageDetailAdapter adapter;
	

	/**
	 * localPath is stored in fileName, which names the file both in the cache lookup and in the
	 * fileName extra.
	 */
	FireImageClickListener(MessageDetailAdapter adapter, ChatMessage chatmessage, String localPath, int position, String defaultIMGPath) {
		super();
		
		this.adapter = adapter;
		message = chatmessage;
		defaultPath = defaultIMGPath;
		this.position = position;
		fileName = localPath;
		
		
	}

	@Override
	public void onClick(View v) {
		WiCacheManagement.getInstance().clearValues();
		AppState.getInstance().setTag(message.getMsgId());
		String openPath = adapter.cacheManager.getChatFilePath(
				message.getFileUrl(), adapter.conversationId, fileName,
				false, null);
		Intent filesVal = new Intent();
		filesVal.setClass(adapter.activity, FireImgActivity.class);
		filesVal.putExtra("conversationId", adapter.conversationId);
		filesVal.putExtra("msgId",message.getMsgId());
		filesVal.putExtra("fireCountTime",message.getFireReadTime());
		filesVal.putExtra("isGroup",message.isGroupMsg());
		filesVal.putExtra("fileName", fileName);
		filesVal.putExtra("fileUrl",message.getFileUrl());
		filesVal.putExtra("position",position );
		// A cached file sets imgPath to that path and isBigImage to true. An empty lookup result
		// sets imgPath to defaultPath and isBigImage to false.
		if (!TextUtils.isEmpty(openPath)) {
			filesVal.putExtra("imgPath", openPath);
			filesVal.putExtra("isBigImage", true);
		}else{
			filesVal.putExtra("imgPath", defaultPath);
			filesVal.putExtra("isBigImage", false);
		}
		adapter.activity.startActivity(filesVal);
	}

	
}
