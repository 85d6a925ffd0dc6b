/*
 * Handler on the main thread that draws the terminal-verification countdown. Each message with
 * what 1 updates the label with the seconds left, and the tick that reaches zero makes the resend
 * button usable again.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.valtetro.yunkang.R;

class TerminalVerifyCountdownHandler extends Handler {
    final TerminalVerifyActivity activity;

    TerminalVerifyCountdownHandler(TerminalVerifyActivity terminalverifyactivity) {
        activity = terminalverifyactivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Only what 1 is handled; arg1 holds the seconds left.
        switch(message.what) {
        case 1:
            int i = message.arg1;
            // The label is a fixed prefix followed by the seconds and "s"; for example, arg1 5
            // gives the prefix followed by "5s".
            activity.timerText.setText((new StringBuilder("\u91CD\u65B0\u83B7\u53D6")).append(i).append("s").toString());
            // At zero or below the countdown stops and the resend button is enabled again.
            if(i <= 0) {
                activity.stopCountdown();
                // Overwrites the seconds label just set above.
                activity.timerText.setText(activity.getString(R.string.register_retryget));
                // Both clickable and enabled are set, because either one left false would keep the
                // button from taking clicks.
                activity.resendButton.setClickable(true);
                activity.resendButton.setEnabled(true);
            }
            return;
        }
    }
}
