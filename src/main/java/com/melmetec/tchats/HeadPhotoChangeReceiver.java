package com.melmetec.tchats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** ACTION_CHANGE_HEADPHOTO 广播接收者 */
class HeadPhotoChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    HeadPhotoChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action refreshes the head photo. Null intents and other actions are dropped.
        if (intent != null && "action_change_headphoto".equals(intent.getAction())) {
            // 刷新头像
            activity.refreshHeadPhoto();
        }
    }
}
