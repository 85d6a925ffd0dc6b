/*
 * Runnable that, when run, closes the popup of the dialog manager held by the given
 * MeetingTimePopupDismissTask.
 */
package com.melmetec.tchat.view;

class PopupDismissRunnable
    implements Runnable
{
    PopupDismissRunnable( MeetingTimePopupDismissTask worker )
    {
        owner = worker;
    }

    @Override
    public void run()
    {
        owner.dialogManager.closePopup();
    }

    final MeetingTimePopupDismissTask owner;
}
