/*
 * When the popup window is dismissed, first notifies the supplied callback through onPopupClosed
 * and then runs the owner's closePopup.
 */
package com.melmetec.tchat.view;

import android.widget.PopupWindow;

class PopupDismissCallbackListener
    implements PopupWindow.OnDismissListener
{
    private final PopupDialogManager.PopupCallback callback;
    final PopupDialogManager owner;

    PopupDismissCallbackListener( PopupDialogManager worker, PopupDialogManager.PopupCallback popback )
    {
        owner = worker;
        callback = popback;
    }

    @Override
    public void onDismiss()
    {
        callback.onPopupClosed();
        owner.closePopup();
    }
}
