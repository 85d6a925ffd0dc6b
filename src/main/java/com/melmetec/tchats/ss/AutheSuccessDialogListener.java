/*
 * Handles taps on the authentication-success dialog. Position 0 sends a local broadcast and then
 * closes the activity, and any other position does nothing.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchats.App;

class AutheSuccessDialogListener implements com.melmetec.tchat.listener.PositionClickListener {
    final AutheSuccessActivity activity;

    AutheSuccessDialogListener(AutheSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(int position) {
        if (position == 0) {
            // The action string must match the one a receiver registered with
            // LocalBroadcastManager. The broadcast is sent before finish(), so it goes out while
            // the activity is still alive.
            Intent localIntent = new Intent("com.melmetec.tchats.ss.authesuccessactivity.broadCast");
            LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(localIntent);
            this.activity.finish();
        }
        return false;
    }
}
