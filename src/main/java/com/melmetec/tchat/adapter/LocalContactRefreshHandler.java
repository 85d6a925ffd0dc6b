/*
 * Redraws the local contact list by calling notifyDataSetChanged on the adapter for any message it
 * receives, ignoring what and data.
 */
package com.melmetec.tchat.adapter;

import android.os.Handler;
import android.os.Message;

class LocalContactRefreshHandler extends Handler {
    final LocalContactListAdapter adapter;

    LocalContactRefreshHandler(LocalContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
    }

}
