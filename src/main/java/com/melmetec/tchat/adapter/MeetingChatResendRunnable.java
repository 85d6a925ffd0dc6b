/*
 * Asks the user whether to resend a message by showing a yes/no popup over the adapter's list
 * view. The answer goes to a MeetingChatResendHandler that reads this runnable's resendInfo.
 */
package com.melmetec.tchat.adapter;

import android.app.Activity;

import com.melmetec.tchat.view.PopupDialogManager;

class MeetingChatResendRunnable implements Runnable {
    final MeetingChatAdapter.ResendInfo resendInfo;

    MeetingChatResendRunnable(MeetingChatAdapter.ResendInfo resendInfo) {
        this.resendInfo = resendInfo;
    }

    @Override
    public void run() {
        PopupDialogManager.getInstance().showYesNoPopup((Activity) resendInfo.adapter.context,
                resendInfo.adapter.listView,
                "是否重新发送?",
                "否",
                "是",
                new MeetingChatResendHandler(this));
    }
}
