/*
 * Turns countdown ticks into the get-code label text. Each message with code 1 carries the
 * remaining seconds in arg1.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.valtetro.yunkang.R;

class ResetPwdCountdownHandler extends Handler {

    final WiResetUserPwdActivity activity;

    ResetPwdCountdownHandler(WiResetUserPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int val = msg.arg1;
                activity.getCodeText.setText(val + "秒后重发");
                // At zero or below, the countdown stops, the seconds text just set is overwritten
                // with the retry text, and the get-code view becomes clickable and enabled again.
                // For example, arg1 = 3 shows the seconds text, while arg1 = 0 restores the
                // button.
                if(val <= 0){
                    activity.stopCountdown();
                    activity.getCodeText.setText(activity.getString(R.string.register_retryget));
                    activity.getCodeLayout.setClickable(true);
                    activity.getCodeLayout.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }
}
