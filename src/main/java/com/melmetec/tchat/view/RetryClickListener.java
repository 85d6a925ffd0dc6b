/*
 * On a click, closes the owner's popup and then passes code 101 with an empty string to the
 * owner's sendHandlerMessage for the given handler.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

class RetryClickListener
    implements View.OnClickListener
{
    private final Handler handler;
    final PopupDialogManager owner;

    RetryClickListener( PopupDialogManager worker, Handler retry )
    {
        owner = worker;
        handler = retry;
    }

    @Override
    public void onClick( View v )
    {
        owner.closePopup();
        owner.sendHandlerMessage( handler, 101, "" );
    }
}
