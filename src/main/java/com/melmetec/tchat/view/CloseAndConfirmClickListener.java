/*
 * Turns a tap into two calls on the shared PopupDialogManager. It closes the popup first, then
 * passes the stored handler, what 101 and an empty payload to sendHandlerMessage.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

/**
 * Click handler that closes the popup and then sends what = 101. The handler is not null-checked.
 */
class CloseAndConfirmClickListener
    implements View.OnClickListener
{
    private final Handler handler;
    final PopupDialogManager owner;

    CloseAndConfirmClickListener( PopupDialogManager worker, Handler retry )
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
