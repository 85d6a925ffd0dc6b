/*
 * Turns a click on one of the dialog's two buttons into a handler message, code 101 for rOk and
 * 100 for rCalcel, after cancelling the dialog.
 */
package com.melmetec.tchat.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valtetro.yunkang.R;

class DialogButtonClickListener
    implements View.OnClickListener
{
    private final Handler handler;
    private final AlertDialog dialog;
    final PopupDialogManager owner;

    DialogButtonClickListener( PopupDialogManager worker, Handler listen, AlertDialog alert )
    {
        owner = worker;
        handler = listen;
        dialog = alert;
    }

    @Override
    public void onClick( View v )
    {
        // A null view does nothing at all, not even cancel the dialog.
        if ( v != null )
        {
            Message m = null;
            switch ( v.getId() )
            {
                case R.id.rOk:
                    m = handler.obtainMessage( 101 );
                    break;
                case R.id.rCalcel:
                    m = handler.obtainMessage( 100 );
                    break;
                default:
                    break;
            }
            // The dialog is cancelled for any non-null view, even one with another id, and before
            // the message is queued, so the handler receives the message only after the dialog is
            // cancelled.
            dialog.cancel();
            if ( m != null )
            {
                m.sendToTarget();
            }
        }
    }
}
