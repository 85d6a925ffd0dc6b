/*
 * On what 101, sends a local send-file broadcast carrying MyFileActivity's conversation id and
 * group flag plus the chosen file's URL, name and size, then closes the activity.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.message.user.CollectFileRequest;

class SendFileHandler extends Handler {
    private final CollectFileRequest.FileInfo fileInfo;
    final MyFileActivity activity;

    SendFileHandler(MyFileActivity activity, CollectFileRequest.FileInfo fileInfo) {
        this.activity = activity;
        this.fileInfo = fileInfo;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.activity);
                // The extra keys fileUrl, filename and filesize match the ones SendFileTask reads
                // from its intent.
                Intent intent = new Intent("com.melmetec.tchat.send.file.broadCast");
                intent.putExtra("conversationId", this.activity.conversationId);
                intent.putExtra("isGroup", this.activity.isGroup);
                intent.putExtra("fileUrl", fileInfo.getUrl());
                intent.putExtra("filename", fileInfo.getfName());
                intent.putExtra("filesize", fileInfo.getfSize());
                broadcastManager.sendBroadcast(intent);
                // finish runs only after the broadcast is sent; any other code leaves the activity
                // open.
                this.activity.finish();
                break;
            default:
                break;
        }
    }
}
