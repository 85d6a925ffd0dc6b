/*
 * Opens the image detail for a message only if the file path held in the clicked view's tag exists
 * on disk; otherwise it shows a file-not-exist toast.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class MessageFileClickListener implements android.view.View.OnClickListener {
	
	private final ChatMessage message;
	
	final MessageDetailAdapter adapter;
	
	MessageFileClickListener(MessageDetailAdapter adapter, ChatMessage chatmessage) {
		super();
		this.adapter = adapter;
		message = chatmessage;
		
	}

	@Override
	public void onClick(View v) {
		// The view's tag must be set, since calling toString on a null tag throws.
		String path = v.getTag().toString();
		if (FileUtil.isFileExists(path))
			adapter.openImageDetail(message);
		else
			PopupDialogManager.getInstance()
					.showToast((Context) adapter.activity,
							adapter.activity.getString(R.string.filenotexist));
	}

	
}
