package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

/**
 * Click handler that closes the popup and then sends what = 100 to the handler.
 */
class CancelClickListener2
    implements View.OnClickListener
{
    private final Handler handler;
    final PopupDialogManager owner;

    CancelClickListener2( PopupDialogManager worker, Handler listen )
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
