package com.melmetec.tchat.adapter;

import android.app.Activity;

import com.melmetec.tchat.view.PopupDialogManager;

class MeetingChatResendRunnable implements Runnable {
    final MeetingChatAdapter.ResendInfo holder;

    MeetingChatResendRunnable(MeetingChatAdapter.ResendInfo holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Asks for confirmation first. The resend itself happens in MeetingChatResendHandler when
        // it receives 101.
        PopupDialogManager.getInstance().showYesNoPopup((Activity) holder.adapter.context,
                holder.adapter.listView,
                "是否重新发送?",
                "否",
                "是",
                new MeetingChatResendHandler(this));
    }
}
