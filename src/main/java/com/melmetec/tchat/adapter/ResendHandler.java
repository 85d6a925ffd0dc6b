/*
 * Carries out a resend when the resend popup sends message code 101, and ignores every other code.
 * It acts only when the adapter's activity is a MessageDetailActivity. The steps run in this
 * order: the old copy is deleted from the message store and removed from the activity's list,
 * forwarded messages set the activity's forwarding flag and the shared pending message, and then
 * the activity resends. The resend uses the original id, content, type, group flag, extra data and
 * encryption method.
 */
package com.melmetec.tchat.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.MessageDetailActivity;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

class ResendHandler extends Handler {

    final ResendConfirmRunnable task;

    ResendHandler(final ResendConfirmRunnable task) {
        this.task = task;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 101:
                if (this.task.item.adapter.activity != null
                        && (this.task.item.adapter.activity instanceof MessageDetailActivity)) {

                    // Image, audio and file messages can only be resent while their local file still exists
                    if ((this.task.item.type == 1
                            || this.task.item.type == 2 || this.task.item.type == 4)
                            && (TextUtils.isEmpty(this.task.item.content)
                            || !com.melmetec.tchat.util.FileUtil.isFileExists(this.task.item.content))) {
                        PopupDialogManager.getInstance().showToast(this.task.item.adapter.activity,
                                this.task.item.adapter.activity.getString(R.string.filenotexist));
                        // Returning here leaves the message in place, with nothing deleted or
                        // removed.
                        return;
                    }

                    // The store deletes by list, so the list wraps the single message at the
                    // listener's captured position.
                    final List list = new ArrayList();
                    list.add(this.task.item.adapter.messages.get(this.task.item.position));
                    // The returned count is only logged.
                    final int count = this.task.item.adapter.messageStore.deleteMessageList(
                            this.task.item.companyId, list, this.task.item.adapter.conversationId, this.task.item.isGroup);

                    Logger.debug("xiaoming",
                            "rsend delete count-->" + count + "msg id = " + this.task.item.adapter.messages.get(this.task.item.position).getMsgId());

                    final MessageDetailActivity activity = (MessageDetailActivity) this.task.item.adapter.activity;

                    activity.removeMessageFromList(this.task.item.seq, this.task.item.msgId);
                    // These shared values are set before resendMessage is called, so they are
                    // already in place when the resend runs.
                    if(this.task.item.message.getIsForward() == 1){
                        MessageDetailActivity.isForwarding = true;
                        AppState.getInstance().pendingMessage = this.task.item.message;
                    }

                    activity.resendMessage(this.task.item.msgId, this.task.item.content, this.task.item.type,
                            this.task.item.isGroup, this.task.item.extra, this.task.item.message.getEncryptMethod());
                }
                break;

            default:
                break;
        }
    }
}
