/*
 * Asks the user to confirm deleting a message in a yes/no popup anchored on the adapter's list
 * view; the answer goes to a DeleteResultHandler built with this task and the long-clicked item.
 */
package com.melmetec.tchat.adapter;

import com.melmetec.tchat.view.PopupDialogManager;

class DeleteConfirmTask implements Runnable {
	
	private final MessageDetailAdapter.MessageLongClickListener item;
	
	final MessageDetailAdapter adapter;
	
	
	DeleteConfirmTask(MessageDetailAdapter adapter, MessageDetailAdapter.MessageLongClickListener item1) {
		super();
		this.adapter = adapter;
		item = item1;
		
	}

	@Override
	public void run() {
		PopupDialogManager.getInstance().showYesNoPopup(
				adapter.activity, adapter.listView, "是否删除该条消息?",
				"取消", "确定",
				new DeleteResultHandler(this, item));
	}

	
}
