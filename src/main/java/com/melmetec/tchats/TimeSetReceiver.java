/*
 * Broadcast receiver owned by a meeting list activity. On each broadcast it calls a new
 * DelayedReloadTask's run method directly, so that work runs on the thread that delivers the
 * broadcast.
 */
package com.melmetec.tchats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 系统时间变更广播接收者：重新加载会议列表 */
class TimeSetReceiver extends BroadcastReceiver {
    final BaseMeetingListActivity activity;

    TimeSetReceiver(BaseMeetingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new DelayedReloadTask(activity).run();
    }
}
