/*
 * On a long press, and only while the adapter is selectable, shows the file operation popup at the
 * pressed view. The chosen action comes back through a CloudFileMenuHandler bound to this file.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.view.PopupDialogManager;

class CloudFileLongClickListener implements View.OnLongClickListener {

    final MyCloudFileExpandAdapter adapter;

    private final CollectFileRequest.FileInfo fileInfo;

    CloudFileLongClickListener(final MyCloudFileExpandAdapter adapter, final CollectFileRequest.FileInfo fileInfo) {
        this.adapter = adapter;
        this.fileInfo = fileInfo;
    }

    @Override
    public boolean onLongClick(final View v) {
        if (adapter.selectable) {
            PopupDialogManager.getInstance().showFileOperationPopup(adapter.activity, v, new CloudFileMenuHandler(this, fileInfo));
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
