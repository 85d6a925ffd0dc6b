package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melmetec.tchat.view.PopupDialogManager;

class MeetingChatTimeHandler extends Handler {
    final MeetingChatActivity activity;

    MeetingChatTimeHandler(MeetingChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if(activity.groupInfor != null && activity.groupInfor.getExtInfo() != null) {
                    long startTime = activity.groupInfor.getExtInfo().getStartTime();
                    // Start time is in seconds. For example, 1500 s becomes 1 500 000 ms, which
                    // can then be compared with currentTimeMillis.
                    long millisTime = startTime * 1000;
                    long currentTime = System.currentTimeMillis();
                    // 会议已开始时隐藏更多按钮
                    if((millisTime < currentTime) || (millisTime == currentTime)) {
                        // The popup is closed as well, so an open menu cannot act on a meeting
                        // that has already started.
                        if (activity.moreButton != null) {
                            activity.moreButton.setVisibility(View.GONE);
                            PopupDialogManager.getInstance().closePopup();
                        }
                    }
                }
                break;
        }
    }
}
