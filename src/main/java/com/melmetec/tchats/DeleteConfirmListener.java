/*
 * Acts on 101 only when an adapter exists. It deletes the selected messages from storage by row id
 * and removes them from the activity's list. It then leaves select mode and hands the list back to
 * the adapter.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.message.chat.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量删除确认框：101 确认删除选中的消息.
 */
class DeleteConfirmListener extends Handler {
	final MessageDetailActivity activity;

	DeleteConfirmListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 101 || activity.adapter == null) {
			return;
		}
		// The copy keeps the selection as it was at confirm time for both the storage delete and
		// the in-memory removal.
		List<ChatMessage> selected = new ArrayList<ChatMessage>(activity.adapter.getSelectedMessages());
		List<Long> rowIds = new ArrayList<Long>();
		for (ChatMessage message : selected) {
			rowIds.add(message.getRowId());
		}
		activity.chatDataManager.deleteMessagesByIds(activity.companyId, rowIds, activity.conversionId, activity.isGroup);
		activity.messages.removeAll(selected);
		// Select mode ends before updateMessages, so the adapter redraws the shorter list outside
		// select mode.
		activity.exitSelectMode();
		activity.adapter.updateMessages(activity.messages);
	}
}
