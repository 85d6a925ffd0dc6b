/*
 * Toggles a local file's selection in the adapter on every tap, with no mode check, then redraws
 * the list so the new state shows.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.bean.MyLocalFileInfo;

class LocalFileClickListener implements View.OnClickListener {

    final MyLocalFileExpandAdapter adapter;
    private final MyLocalFileInfo fileInfo;

    LocalFileClickListener(final MyLocalFileExpandAdapter adapter, final MyLocalFileInfo fileInfo) {
        this.adapter = adapter;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onClick(final View v) {
        adapter.toggleSelection(fileInfo);
        adapter.notifyDataSetChanged();
    }
}
