/*
 * Ignores the clicked view and holds no state besides its PopupDialogManager, so one instance can
 * serve any number of buttons.
 */
package com.melmetec.tchat.view;

import android.view.View;

/**
 * Click handler that only closes the popup.
 */
class MeetingBackDialogCancelClickListener
    implements View.OnClickListener
{
    final PopupDialogManager owner;

    MeetingBackDialogCancelClickListener( PopupDialogManager worker )
    {
        owner = worker;
    }

    @Override
    public void onClick( View arg0 )
    {
        owner.closePopup();
    }
}
