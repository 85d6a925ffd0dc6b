/*
 * Receives the choice from the confirm dialog shown by ShowRetryDialogTask. It closes the popup,
 * then what 101 restarts the machine's current step and what 100 sends the user back to login
 * through the stored activity; any other code only closes the popup.
 */
package com.melmetec.tchat.management.init;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.UserStateManager;

class RetryHandler extends Handler {
    final ShowRetryDialogTask task;
    private final Activity activity;

    RetryHandler(ShowRetryDialogTask task, Activity activity) {
        super();
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        PopupDialogManager.getInstance().closePopup();

        switch (msg.what) {
        case 101:
            // 重试当前步骤
            task.machine.currentStep.start();
            break;
        case 100:
            // 退出
            UserStateManager.getInstance().backToLogin(activity);
            break;
        default:
            break;
        }
    }
}
