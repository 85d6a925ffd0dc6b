/*
 * On a click, closes the owner's popup and, if a handler was supplied, passes code 101 and an
 * empty string to the owner's sendHandlerMessage.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

class CancelRetryClickListener
    implements View.OnClickListener
{
    private final Handler handler;
    final PopupDialogManager owner;

    CancelRetryClickListener( PopupDialogManager worker, Handler retry )
    {
        owner = worker;
        handler = retry;
    }

    @Override
    public void onClick( View v )
    {
        owner.closePopup();
        // A null handler is allowed; the popup still closes, but no message is sent.
        if ( handler != null )
        {
            owner.sendHandlerMessage( handler, 101, "" );
        }
    }
}
