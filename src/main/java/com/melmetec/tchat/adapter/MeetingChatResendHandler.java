/*
 * Carries out a confirmed resend of a meeting chat message. On what 101 it checks that the context
 * is one of the two meeting chat screens and that any file the message needs still exists. It then
 * deletes the old message from storage and from the screen, and sends the content again under the
 * same msgId. Every value comes from the runnable's resendInfo, so its fields must be filled
 * before the popup answers.
 */
package com.melmetec.tchat.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.MeetingChatActivity;
import com.melmetec.tchats.MeetingChatActivityNew;
import com.melmetec.tchats.MessageDetailActivity;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

class MeetingChatResendHandler extends Handler {
    final MeetingChatResendRunnable runnable;

    MeetingChatResendHandler(MeetingChatResendRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101: {
                // The casts to the two meeting chat screens below need this check.
                if (runnable.resendInfo.adapter.context instanceof MeetingChatActivityNew || runnable.resendInfo.adapter.context instanceof MeetingChatActivity) {
                    //查询本地是否有该消息文件
                    if (runnable.resendInfo.contentType == 1
                            || runnable.resendInfo.contentType == 2
                            || runnable.resendInfo.contentType == 4) {
                        // For types 1, 2 and 4, content is checked as a local file path. An empty
                        // path or a missing file shows a toast, and the break leaves the switch,
                        // so nothing is deleted or sent.
                        if (TextUtils.isEmpty(runnable.resendInfo.content) || !FileUtil.isFileExists(runnable.resendInfo.content)) {
                            PopupDialogManager.getInstance().showToast(runnable.resendInfo.adapter.context, runnable.resendInfo.adapter.context.getString(R.string.filenotexist));
                            break;
                        }
                    }


                    // The entry at position is removed from storage using companyId, the adapter's
                    // mode and the group flag. It is then removed from the screen by seq and
                    // msgId, all before the new send.
                    List<ChatMessage> messages1 = new ArrayList<ChatMessage>();
                    messages1.add(runnable.resendInfo.adapter.messages.get(runnable.resendInfo.position));
                    runnable.resendInfo.adapter.chatManager.deleteMessageList(runnable.resendInfo.companyId, messages1, runnable.resendInfo.adapter.mode,
                            runnable.resendInfo.isGroup);
                    if (runnable.resendInfo.adapter.context instanceof MeetingChatActivityNew) {
                        ((MeetingChatActivityNew) runnable.resendInfo.adapter.context).removeMessage(runnable.resendInfo.seq, runnable.resendInfo.msgId);
                    } else {
                        ((MeetingChatActivity) runnable.resendInfo.adapter.context).removeMessage(runnable.resendInfo.seq, runnable.resendInfo.msgId);
                    }

                    //重发消息
                    if (runnable.resendInfo.message.getIsForward() == 1) {
                        // Only a forwarded message sets the static forwarding flag and stores
                        // itself as AppState's pending message before the send.
                        MessageDetailActivity.isForwarding = true;
                        AppState.getInstance().pendingMessage = runnable.resendInfo.message;
                    }

                    // The send reuses the old msgId and passes true, whatever the content type.
                    GroupManager.getInstance().sendGroupTextMessage(
                            runnable.resendInfo.msgId,
                            runnable.resendInfo.content,
                            true,
                            runnable.resendInfo.adapter.mode);

                }
            }
            break;

        }
    }
}
