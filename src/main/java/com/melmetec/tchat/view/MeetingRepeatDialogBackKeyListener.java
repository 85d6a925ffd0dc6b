/*
 * Closes the popup of the given PopupDialogManager when the back key reaches the view this
 * listener is set on, and leaves every other key to normal handling.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handler that closes the popup on the back key (code 4).
 */
class MeetingRepeatDialogBackKeyListener
    implements View.OnKeyListener
{
    final PopupDialogManager owner;

    MeetingRepeatDialogBackKeyListener( PopupDialogManager worker )
    {
        owner = worker;
    }

    @Override
    public boolean onKey( View arg0, int keyCode, KeyEvent arg2 )
    {
        // Only back is consumed. All other keys stay unhandled and pass on.
        boolean retVal = false;
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            owner.closePopup();
            // True marks the back event as consumed, so it goes no further.
            retVal = true;
        }
        return retVal;
    }

}
