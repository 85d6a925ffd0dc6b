/*
 * Click listener that ends the exit countdown early, with the same steps ExitCountdownHandler
 * takes at zero. It stops the timer, cancels the dialog while its activity isn't finishing, and
 * sends the top activity back to login.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchats.UserManager;

import java.util.Timer;

class TimerExitClickListener implements android.view.View.OnClickListener {

        final PopupDialogManager popupHelper;
        private final Timer timer;
        private final Context context;
        private final AlertDialog dialog;

        TimerExitClickListener(PopupDialogManager popupHelper, Timer timer, Context context, AlertDialog dialog) {
            this.popupHelper = popupHelper;
            this.timer = timer;
            this.context = context;
            this.dialog = dialog;
        }

        public void onClick(View v) {
            // Cancelling the timer stops ExitCountdownTask from posting more ticks to the
            // countdown handler after the user has left.
            timer.cancel();
            if (null != context) {
                // context must be an Activity, since it is cast without a check. A null context
                // skips only the dialog step, and the exit to login still runs.
                Activity actAlive = (Activity) context;
                if (actAlive != null && !actAlive.isFinishing()) {
                    dialog.cancel();
                }
            }
            // 退出到登入
            Activity activity = ActivityStack.getInstance().getTopActivity();
            UserManager.getInstance().backToLogin(activity);
        }

    }
