/*
 * Receives the ticks posted by ExitCountdownTask on this handler's thread and shows the remaining
 * seconds each time. When the count reaches zero or below, it stops the timer, cancels the dialog
 * while its activity is alive, and sends the top activity of ActivityStack back to login.
 * TimerExitClickListener takes the same exit steps when the user doesn't wait.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchats.UserManager;

import java.util.Timer;

class ExitCountdownHandler extends Handler {
        ExitCountdownHandler(PopupDialogManager popupHelper, TextView textViewSum, Timer timer, Context context, AlertDialog dialog) {
            this.popupHelper = popupHelper;
            this.textViewSum = textViewSum;
            this.timer = timer;
            this.context = context;
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            int i = msg.arg1;
            // A positive count only updates the text, e.g. arg1 19 shows 19 seconds left. Only a
            // count of 0 or less triggers the exit.
            if (i > 0) {
                textViewSum.setText("您未加入任何企业\n"+i+"s后自动退出");
            } else {
                // Cancelling the timer first stops any later run of the task from posting more
                // ticks.
                timer.cancel();
                if (null != context) {
                    // context must be an Activity, since it is cast without a check. A null
                    // context skips the dialog step.
                    Activity actAlive = (Activity) context;
                    if (actAlive != null && !actAlive.isFinishing()) {
                        // The dialog is cancelled only while its activity is not finishing.
                        dialog.cancel();
                    }
                }
                // 退出到登入
                Activity activity = ActivityStack.getInstance().getTopActivity();
                UserManager.getInstance().backToLogin(activity);
            }
        }

        final PopupDialogManager popupHelper;
        private final TextView textViewSum;
        private final Timer timer;
        private final Context context;
        private final AlertDialog dialog;
    }
