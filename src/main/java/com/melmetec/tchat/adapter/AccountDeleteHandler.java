/*
 * Turns the delete dialog's reply into a request for the adapter. Only a message whose what is 101
 * is acted on. It is passed on as a new message to the adapter's handler, with what 2 and the
 * stored index under the key "index".
 */
package com.melmetec.tchat.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AccountDeleteHandler extends Handler {
    final AccountDeleteClickListener clickListener;
    private final int index;

    AccountDeleteHandler(AccountDeleteClickListener clickListener, int index) {
        this.clickListener = clickListener;
        this.index = index;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        if (msg.what == 101) {
            Message message = new Message();
            Bundle data = new Bundle();
            data.putInt("index", index);

            message.setData(data);
            message.what = 2;
            clickListener.adapter.handler.sendMessage(message);

        }
    }

}
