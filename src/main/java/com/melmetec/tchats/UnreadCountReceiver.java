package com.melmetec.tchats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchat.database.WiDbHelperMgr;

class UnreadCountReceiver extends BroadcastReceiver {
    final MainActivity activity;

    UnreadCountReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while the activity is not resumed are dropped. The count is only
        // refreshed by a later broadcast.
        if(null != intent && activity.resumed) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("com.melmetec.tchat.main.unread.broadCast")) {
                // -1 means no count was sent. In that case the count is read from the database for
                // the current user.
                int unreadCount = intent.getIntExtra("flag_msg_unread_count", -1);
                // The badge is hidden first, so updateUnreadView decides what is shown.
                if(null != activity.unreadBadge) {
                    activity.unreadBadge.setVisibility(View.GONE);
                }
                if(unreadCount == -1) {
                    int userId = UserManager.getInstance().getCurrentUserId();
                    unreadCount = WiDbHelperMgr.getInstance().getChatMessageDao().countUnread(userId);
                }
                activity.setUnreadCount(unreadCount);
                activity.updateUnreadView();
            }
        }
    }
}
