/*
 * Reports a tap on a saved login row to the adapter's handler. The message has what 1 and the row
 * position under "index", the same key the delete path uses with what 2.
 */
package com.melmetec.tchat.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class LoginedUserClickListener implements View.OnClickListener {
    final LoginedUserAdapter adapter;
    private final int position;

    LoginedUserClickListener(LoginedUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("index", position);

        msg.setData(data);
        msg.what = 1;
        adapter.handler.sendMessage(msg);

    }

}
