/*
 * On message 101, starts the activation screen with a slide-in transition, passing the phone
 * number fixed at construction under the extra key "phoneNumber".
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchats.ActivateAccountActivity;
import com.valtetro.yunkang.R;

class ActivateAccountHandler extends Handler {
    final SsWiLoginActivity activity;

    /**
     * Captured once, so later edits of the login field do not change what this handler sends.
     */
    private final String phoneNumber;

    ActivateAccountHandler(final SsWiLoginActivity activity,
            final String phoneNumber) {
        super();
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 101:
            final Intent intent = new Intent(activity, ActivateAccountActivity.class);
            intent.putExtra("phoneNumber", phoneNumber);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        // Any other message code is ignored.
        default:
            break;
        }
    }
}
