/*
 * On click, sends a new message to the given handler with what 101 and no other data, then closes
 * the owner's popup.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Click handler that sends what = 101 to the handler and then closes the popup.
 */
class MessageOkClickListener
    implements View.OnClickListener
{
    private final Handler handler;
    final PopupDialogManager owner;

    MessageOkClickListener( PopupDialogManager worker, Handler listen )
    {
        owner = worker;
        handler = listen;
    }

    @Override
    public void onClick( View v )
    {
        Message msg = new Message();
        msg.what = 101;
        // sendMessage only queues the message. It is handled on the handler's own looper, not
        // inside this call.
        handler.sendMessage( msg );
        owner.closePopup();
    }
}
