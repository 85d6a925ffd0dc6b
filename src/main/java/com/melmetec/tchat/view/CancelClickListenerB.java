package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

/**
 * Click handler that closes the popup and then sends what = 100 to the handler.
 */
class CancelClickListenerB
    implements View.OnClickListener
{
    private final Handler handler;
    final PopupDialogManager owner;

    CancelClickListenerB( PopupDialogManager worker, Handler listen )
    {
        owner = worker;
        handler = listen;
    }

    @Override
    public void onClick( View v )
    {
        owner.closePopup();
        owner.sendHandlerMessage( handler, 100, "" );
    }
}
