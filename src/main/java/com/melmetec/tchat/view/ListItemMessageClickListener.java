/*
 * Sends the tapped list entry to a handler, using the message code given at construction, and then
 * closes the owner's popup.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ListItemMessageClickListener
    implements AdapterView.OnItemClickListener
{
    private final Handler handler;
    private final int messageWhat;
    private final ArrayList items;
    final PopupDialogManager owner;

    ListItemMessageClickListener( PopupDialogManager worker, int what, ArrayList arraylist, Handler listener )
    {
        owner = worker;
        messageWhat = what;
        items = arraylist;
        handler = listener;
    }

    @Override
    public void onItemClick( AdapterView<?> arg0, View arg1, int position, long arg3 )
    {
        Message msg = new Message();
        msg.what = messageWhat;
        // The first two characters of the entry are dropped, so "ab123" becomes "123". Each item
        // must be a String of at least two characters, or the cast or the substring call throws.
        msg.obj = ( (String) items.get( position ) ).substring( 2 );
        handler.sendMessage( msg );
        owner.closePopup();
    }
}
