/*
 * Maps a click in the gender picker to a handler message, 1 for lyt_male, 0 for lyt_female and 100
 * for rlCancel, then closes the owner's popup.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valtetro.yunkang.R;

class GenderClickListener
    implements View.OnClickListener
{
    private final Handler handler;
    final PopupDialogManager owner;

    GenderClickListener( PopupDialogManager worker, Handler listen )
    {
        owner = worker;
        handler = listen;
    }

    @Override
    public void onClick( View v )
    {
        Message m = null;
        switch ( v.getId() )
        {
            case R.id.rlCancel:
                m = handler.obtainMessage( 100 );
                break;
            case R.id.lyt_male:
                m = handler.obtainMessage( 1 );
                break;
            case R.id.lyt_female:
                m = handler.obtainMessage( 0 );
                break;
            default:
                break;
        }
        // A click on any other id sends nothing, but the popup is still closed below.
        if ( m != null )
        {
            m.sendToTarget();
        }
        owner.closePopup();
    }
}
