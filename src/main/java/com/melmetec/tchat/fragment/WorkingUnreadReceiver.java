/*
 * Every broadcast it receives makes the WorkingFragment adapter redraw, without reading the
 * intent. A broadcast that arrives before the adapter exists does nothing.
 */
package com.melmetec.tchat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the working list, so its unread dots follow the main screen's unread broadcast.
 */
class WorkingUnreadReceiver extends BroadcastReceiver {
    final WorkingFragment fragment;

    WorkingUnreadReceiver(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
