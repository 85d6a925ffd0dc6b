/*
 * Timer task that counts down from 20 and posts each new value as arg1 to the handler. The first
 * run sends 19 and the twentieth sends 0.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class ExitCountdownTask extends TimerTask {
        ExitCountdownTask(PopupDialogManager popupHelper, Handler handler) {
            this.popupHelper = popupHelper;
            this.handler = handler;
            i = 20;
        }

        public void run() {
            // Decrementing before sending means 20 itself is never sent.
            i--;
            Message msg = new Message();
            msg.arg1 = i;
            handler.sendMessage(msg);
        }
    final PopupDialogManager popupHelper;
    int i;
    private final Handler handler;
    }
