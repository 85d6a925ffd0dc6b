/*
 * Handler that redraws the resend-code countdown label on the change-phone screen from messages
 * with what 1, whose arg1 carries the remaining seconds.
 */
package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

import com.valtetro.yunkang.R;

class ChangePhoneCountdownHandler extends Handler
{
    final SsSettingSafeChangePhoneActivity activity;

    ChangePhoneCountdownHandler(SsSettingSafeChangePhoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                int count = msg.arg1;
                activity.countdownText.setText(count + "秒后重发");
                // At zero or below, the countdown stops and the label resets to the retry string;
                // for example, arg1 3 just shows a seconds label, while arg1 0 first shows it,
                // then replaces it and makes sendCodeLayout clickable and enabled.
                if (count <= 0)
                {
                    activity.stopCountdown();
                    activity.countdownText
                            .setText(activity.getString(R.string.register_retryget));
                    activity.sendCodeLayout.setClickable(true);
                    activity.sendCodeLayout.setEnabled(true);
                }
                break;
        }
    }
}
