/*
 * Runnable posted by the state machine to show a retry or exit confirm dialog. When it runs, it
 * re-reads the top activity and anchors the dialog on the first child of its content view,
 * skipping silently if there is none or the activity is finishing. The buttons report through a
 * RetryHandler bound to this task.
 */
package com.melmetec.tchat.management.init;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.view.PopupDialogManager;

class ShowRetryDialogTask implements Runnable {
    final InitCompanyInfoStateMachine machine;
    private final String message;
    private final Activity activity;

    ShowRetryDialogTask(InitCompanyInfoStateMachine machine, String message, Activity activity) {
        this.machine = machine;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The no-argument Handler constructor binds to this thread's Looper, so run must execute
        // on a thread that has one, as the thread behind App.mainHandler does. backToLogin gets
        // the activity captured when the task was posted, while the dialog goes on the current top
        // activity.
        RetryHandler redirectHandler = new RetryHandler(this, activity);
        Activity act = ActivityStack.getInstance().getTopActivity();
        if (act != null && !act.isFinishing()) {
            View root = ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
            if (root != null) {
                PopupDialogManager.getInstance().showConfirmDialog(act, root, message, "重试", "退出", redirectHandler);
            }
        }
    }
}
