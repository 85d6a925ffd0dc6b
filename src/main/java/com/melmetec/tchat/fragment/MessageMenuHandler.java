/*
 * Handles choices from the message fragment's menu. What 0 opens contact selection with from_key 4
 * and communicate true, using a slide transition. What 1 opens the meeting creation screen. Both
 * first call startAddAnimation(false) on the title bar, and any other value is ignored.
 */
package com.melmetec.tchat.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.CreateMettingActivity;
import com.melmetec.tchats.SelectContactWithOrgListActivity;
import com.valtetro.yunkang.R;

class MessageMenuHandler extends Handler {
    final MessageFragment fragment;

    MessageMenuHandler(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Unlike the popup-close callback, there is no null check here, so titleBar must
                // already be set.
                fragment.titleBar.startAddAnimation(false);
                Intent intent = new Intent(fragment.mainActivity, SelectContactWithOrgListActivity.class);
                intent.putExtra("from_key", 4);
                intent.putExtra("communicate", true);
                fragment.startActivity(intent);
                // Must follow startActivity, because overridePendingTransition applies only to the
                // transition just started.
                fragment.mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                return;
            case 1:
                fragment.titleBar.startAddAnimation(false);
                ActivityNavigator.open(fragment.mainActivity, CreateMettingActivity.class, false);
                return;
            default:
                return;
        }
    }
}
