/*
 * Handles what 101 for MyFileActivity with a path fixed at construction. A non-empty path goes out
 * as a local send-file broadcast with the conversation id and group flag, and the activity closes;
 * a null or empty path shows a toast and the activity stays open.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class SendPathHandler extends Handler {
    private final String path;
    final MyFileActivity activity;

    SendPathHandler(MyFileActivity myFileActivity, String str) {
        this.activity = myFileActivity;
        this.path = str;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 101:
                // TextUtils.isEmpty treats both null and "" as empty.
                if (!TextUtils.isEmpty(this.path)) {
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.activity);
                    Intent intent = new Intent("com.melmetec.tchat.send.file.broadCast");
                    intent.putExtra("conversationId", this.activity.conversationId);
                    intent.putExtra("isGroup", this.activity.isGroup);
                    // Only fileUrl is set, with no filename or filesize, so a reader using
                    // getLongExtra for filesize gets its default.
                    intent.putExtra("fileUrl", this.path);
                    broadcastManager.sendBroadcast(intent);
                    this.activity.finish();
                    // Returning here skips the toast below.
                    return;
                }
                PopupDialogManager.getInstance().showToast(
                        (Context) this.activity,
                        this.activity.getResources()
                                .getString(R.string.select_path_is_null));
                return;
            // Codes other than 101 do nothing.
            default:
                return;
        }
    }
}
