/*
 * Shows the seconds left before a verification code can be requested again. Messages with what 1
 * carry the remaining count in arg1, and any other code is ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.valtetro.yunkang.R;

/**
 * Handler for the resend countdown shown on the activation screen.
 */
class CountdownHandler extends Handler {
    final ActivateAccountActivity activity;

    CountdownHandler(ActivateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int count = msg.arg1;
                // 根据数据内容显示不同内容
                activity.hintText.setText(new StringBuilder().append(count).append("秒后重发").toString());
                // At zero or below, the countdown stops, the retry text replaces the seconds text
                // set just above, and the verify code layout becomes clickable and enabled again.
                if (count <= 0) {
                    // 停止计时
                    activity.stopCountdown();
                    activity.hintText.setText(activity.getString(R.string.register_retryget));
                    activity.verifyCodeLayout.setClickable(true);
                    activity.verifyCodeLayout.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }
}
