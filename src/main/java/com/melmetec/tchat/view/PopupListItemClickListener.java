/*
 * Handles a tap in the list of a MyPopupWindow. The first entry passes code 101 with an empty
 * string to the owner's sendHandlerMessage, and every tap closes that window.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class PopupListItemClickListener
    implements AdapterView.OnItemClickListener
{
    private final Handler handler;
    private final MyPopupWindow popupWindow;
    final PopupDialogManager owner;

    PopupListItemClickListener( PopupDialogManager worker, Handler listen, MyPopupWindow popwin )
    {
        owner = worker;
        handler = listen;
        popupWindow = popwin;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        // Only position 0 has an action; taps on later positions just close the window.
        switch ( position )
        {
            case 0:
                owner.sendHandlerMessage( handler, 101, "" );
                break;
            default:
                break;
        }
        // The window is closed through MyPopupWindow itself, not through the owner's closePopup.
        popupWindow.closeWindow();
    }
}
