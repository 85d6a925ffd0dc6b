/*
 * Handles a settings dialog reply. On what 101 it sends the user back to login and then cancels
 * all notifications, both through the main activity. Any other value does nothing.
 */
package com.melmetec.tchat.fragment;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.controller.NotificationController;
import com.melmetec.tchats.UserManager;

class SettingHandler extends Handler {
    final SettingFragment fragment;

    SettingHandler(SettingFragment settingFragment) {
        fragment = settingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                UserManager.getInstance().backToLogin(fragment.mainActivity);
                NotificationController.getInstance(fragment.mainActivity).cancelAllNotifications();
                return;
            default:
                return;
        }
    }
}
