/*
 * On a click, dismisses the owner's pw window directly, so any dismiss listener set on that window
 * runs.
 */
package com.melmetec.tchat.view;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener
{

    PopupCloseClickListener( PopupDialogManager worker )
    {
        owner = worker;
    }

    @Override
    public void onClick( View arg0 ){
        owner.pw.dismiss();
    }

    final PopupDialogManager owner;

}
