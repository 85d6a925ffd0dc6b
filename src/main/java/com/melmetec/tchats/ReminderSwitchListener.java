/*
 * Stores MessageInfoActivity's switch state as the conversation's top time for the current user:
 * switching on writes the current time formatted with the timeformat resource, switching off
 * writes an empty string.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.MySlipSwitch;
import com.valtetro.yunkang.R;

class ReminderSwitchListener implements MySlipSwitch.OnSwitchListener {
	final MessageInfoActivity activity;

	ReminderSwitchListener(MessageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitchChanged(boolean openAlert) {
		boolean isDoSomething = false;
		// The time is taken when the switch changes, not when the conversation was created.
		String timeStr = TimeUtils.formatNow(activity.getResources().getString(R.string.timeformat));
		ChatMessageDao conversationDao = WiDbHelperMgr.getInstance().getChatMessageDao();
		int userId = UserManager.getInstance().getCurrentUserId();
		// The message count and both writes pass the same false flag.
		int result2 = WiDbHelperMgr.getInstance().getChatMessageDao().countConversationMessages(userId ,
                activity.conversationId, isDoSomething);
		// Nothing is written when the conversation has no messages, for example a new chat with a
		// count of 0.
		if (result2 > 0) {
			if (openAlert) {
				conversationDao.setConversationTopTime(UserManager.getInstance().getCurrentUserId(),
                        activity.conversationId,
                        timeStr, isDoSomething);
			} else {
				conversationDao.setConversationTopTime(UserManager.getInstance().getCurrentUserId(),
                        activity.conversationId, "", isDoSomething);
			}
		}
	}
}
