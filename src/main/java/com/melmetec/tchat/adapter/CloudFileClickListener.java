/*
 * Handles a tap on one cloud file row. When the adapter is not in its selectable state, the tap
 * toggles that file's selection and redraws the list. Otherwise the tap asks the adapter to open
 * the file.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.user.CollectFileRequest;

class CloudFileClickListener implements View.OnClickListener {

    final MyCloudFileExpandAdapter adapter;
    private final CollectFileRequest.FileInfo fileInfo;

    CloudFileClickListener(final MyCloudFileExpandAdapter adapter, final CollectFileRequest.FileInfo fileInfo) {
        this.adapter = adapter;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onClick(final View v) {
        if (!adapter.selectable) {
            adapter.toggleSelection(fileInfo);
            adapter.notifyDataSetChanged();
        } else {
            adapter.openFile(fileInfo);
        }
    }
}
