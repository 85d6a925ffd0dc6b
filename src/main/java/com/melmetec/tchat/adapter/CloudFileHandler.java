/*
 * Receives messages for the single cloud file it was built with. Message code 101 makes the
 * adapter collect that file, and every other code is ignored.
 */
package com.melmetec.tchat.adapter;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.message.user.CollectFileRequest;

class CloudFileHandler extends Handler {

    final MyCloudFileExpandAdapter adapter;

    private final CollectFileRequest.FileInfo fileInfo;

    CloudFileHandler(final MyCloudFileExpandAdapter adapter, final CollectFileRequest.FileInfo fileInfo) {
        this.adapter = adapter;
        this.fileInfo = fileInfo;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // The file comes from the constructor, not from the message, so each file needs its own
        // handler instance.
        switch (msg.what) {
            case 101:
                adapter.collectFile(fileInfo);
                break;

            default:
                break;
        }
    }
}
