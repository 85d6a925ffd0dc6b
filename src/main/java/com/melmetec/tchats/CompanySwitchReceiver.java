/*
 * On any broadcast it receives, reruns the meeting screen's initData; which actions reach it
 * depends on how the activity registers it.
 */
package com.melmetec.tchats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 切换公司广播接收者：按当前公司重新加载会议 */
class CompanySwitchReceiver extends BroadcastReceiver {
    final MeetingListActivity activity;

    CompanySwitchReceiver(MeetingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.initData();
    }
}
