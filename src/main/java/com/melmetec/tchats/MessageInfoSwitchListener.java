/*
 * Writes MessageInfoActivity's switch state to the conversation through
 * ChatMessageDao.setConversationDnd for the current user, storing 1 when switched on and 0 when
 * off.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.view.MySlipSwitch;

class MessageInfoSwitchListener implements MySlipSwitch.OnSwitchListener {
	final MessageInfoActivity activity;

	MessageInfoSwitchListener(MessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitchChanged(boolean openAlert) {
		int userId = UserManager.getInstance().getCurrentUserId();

		int result = WiDbHelperMgr.getInstance().getChatMessageDao().setConversationDnd(userId,
                activity.conversationId, openAlert ? 1 : 0, false);
	}
}
