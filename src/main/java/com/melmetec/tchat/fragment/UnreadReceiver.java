/*
 * Every broadcast it receives makes the SsWorkingFragment adapter redraw, without reading the
 * intent. If the adapter does not exist yet, the broadcast is simply dropped.
 */
package com.melmetec.tchat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the discover list, so its unread dots follow the main screen's unread broadcast.
 */
class UnreadReceiver extends BroadcastReceiver {
    final SsWorkingFragment fragment;

    UnreadReceiver(SsWorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
