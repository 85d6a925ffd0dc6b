package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handler that swallows every key, so back cannot close the popup.
 */
class ConsumeKeyListenerC
    implements View.OnKeyListener
{
    final PopupDialogManager owner;

    ConsumeKeyListenerC( PopupDialogManager worker )
    {
        owner = worker;
    }

    @Override
    public boolean onKey( View v, int keyCode, KeyEvent event )
    {
        return true;
    }
}
