/*
 * Dispatches the file popup's choice to the adapter, reached through the owning long-click
 * listener, for one bound file. Code 1 forwards the file, code 2 asks for delete confirmation, and
 * any other code is ignored.
 */
package com.melmetec.tchat.adapter;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.message.user.CollectFileRequest;

class CloudFileMenuHandler extends Handler {

    final CloudFileLongClickListener owner;

    private final CollectFileRequest.FileInfo fileInfo;

    CloudFileMenuHandler(final CloudFileLongClickListener owner, final CollectFileRequest.FileInfo fileInfo) {
        this.owner = owner;
        this.fileInfo = fileInfo;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                owner.adapter.onForwardClick(fileInfo);
                break;

            case 2:
                // Nothing is deleted here; the adapter is only asked to confirm first.
                owner.adapter.showDeleteConfirm(fileInfo);
                break;

            default:
                break;
        }
    }
}
