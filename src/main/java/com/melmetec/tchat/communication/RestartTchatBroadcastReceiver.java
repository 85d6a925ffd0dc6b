/*
 * Whenever this receiver gets a broadcast, it logs it and marks the application as running in the
 * background by setting the flag on App.
 */
package com.melmetec.tchat.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchats.App;

public class RestartTchatBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("CommunicationTAG", "onReceive RestartTchatBroadcastReceiver");
        ((App) App.getAppContext()).setInBackground(true);
    }
}
