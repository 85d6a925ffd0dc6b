/*
 * Reacts to the back key by first posting message code 100 to the given handler and then closing
 * the owner's popup.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

class BackKeyCancelListener
    implements View.OnKeyListener
{
    private final Handler handler;

    final PopupDialogManager owner;

    BackKeyCancelListener( PopupDialogManager worker, Handler mHandler )
    {
        owner = worker;
        handler = mHandler;
    }

    @Override
    public boolean onKey( View v, int keyCode, KeyEvent arg2 )
    {
        boolean retVal = false;
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            handler.obtainMessage( 100 ).sendToTarget();
            owner.closePopup();
            retVal = true;
        }
        // Only the back key is consumed; any other key returns false and keeps its default
        // handling.
        return retVal;
    }

}
