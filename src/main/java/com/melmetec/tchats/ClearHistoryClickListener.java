/*
 * Asks in a yes/no popup, anchored to the history layout, whether to clear the history of
 * MessageInfoActivity's conversation, and routes the answer to a ClearHistoryHandler.
 */
package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.view.View;

import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class ClearHistoryClickListener implements View.OnClickListener {
	final MessageInfoActivity owner;

	ClearHistoryClickListener(MessageInfoActivity messageInfoActivity) {
		this.owner = messageInfoActivity;
	}

	@Override
	@SuppressLint({ "HandlerLeak" })
	public void onClick(View view) {
		// The prompt puts the conversation name between two string resources and passes it to
		// StringUtils.wrapText with 16.
		String cleanStr = StringUtils.wrapText(
				owner.getString(R.string.clealtipone) + owner.conversationName
						+ owner.getString(R.string.clealtiptwo),
				16);
		PopupDialogManager.getInstance().showYesNoPopup(owner, owner.historyLayout, cleanStr,
				owner.getString(R.string.cancel), owner.getString(R.string.register_pw_ok),
				new ClearHistoryHandler(this));
	}
}
