package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class MeetingChatMenuHandler extends Handler {
    final MeetingChatActivity activity;

    MeetingChatMenuHandler(MeetingChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // what 0 opens the edit screen for this group. 1 asks to confirm cancelling, and the
            // confirm handler gets this handler to reach the activity.
            case 0:
                ActivityNavigator.navigate(activity, ModifyMettingActivity.class, "groupId", activity.groupId);
                break;
            case 1:
                PopupDialogManager.getInstance().showSystemDialog(activity, activity.moreButton,
                        activity.getString(R.string.confirm_cancel_meeting),
                        new MeetingChatCancelHandler(this));
                break;
        }
    }
}
