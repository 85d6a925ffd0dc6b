/*
 * When the popup window is dismissed by any means, tells the owner to run its closePopup step.
 */
package com.melmetec.tchat.view;

import android.widget.PopupWindow;

class DismissListener
    implements PopupWindow.OnDismissListener
{
    final PopupDialogManager owner;

    DismissListener( PopupDialogManager worker )
    {
        owner = worker;
    }

    @Override
    public void onDismiss()
    {
        owner.closePopup();
    }
}
