/*
 * On a click, closes the owner's popup and then sends a new message with code 100 to the handler.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CancelMessageClickListener
    implements View.OnClickListener
{
    private final Handler handler;
    final PopupDialogManager owner;

    CancelMessageClickListener( PopupDialogManager worker, Handler listen )
    {
        owner = worker;
        handler = listen;
    }

    @Override
    public void onClick( View v )
    {
        owner.closePopup();
        // A fresh Message is built here and delivered through sendMessage, so its obj and arg
        // fields keep their default values.
        Message msg = new Message();
        msg.what = 100;
        handler.sendMessage( msg );
    }

}
