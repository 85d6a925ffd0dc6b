/*
 * Sends a file as a type 4 message through the MessageReceiver's MessageDetailActivity, using the
 * URL, name and size carried by the given intent.
 */
package com.melmetec.tchats;

import android.content.Intent;

import com.melmetec.tchat.config.AppState;

class SendFileTask implements Runnable {
    private final Intent intent;
    final MessageDetailActivity.MessageReceiver owner;

    SendFileTask(MessageDetailActivity.MessageReceiver receiver, Intent data) {
        this.owner = receiver;
        this.intent = data;
    }

    @Override
    public void run() {
        String fileUrl=this.intent.getStringExtra("fileUrl");
        String fileName=this.intent.getStringExtra("filename");
        // A missing filesize extra defaults to 0.
        long fileSize=this.intent.getLongExtra("filesize", 0);
        // Name and size are stored in AppState through setUserId and setUserName before
        // sendMessage, the size as its decimal string, so 2048 becomes "2048".
        AppState.getInstance().setUserId(fileName);
        AppState.getInstance().setUserName(new StringBuilder(String.valueOf(fileSize)).toString());

        this.owner.activity.sendMessage(null,fileUrl,4,owner.activity.isGroup,"",false);
    }
}
