/*
 * Turns a tap in the invite-friend sheet into a handler message and then closes the owner's popup:
 * invite_friend_sms sends 111, invite_friend_weixin 112, invite_friend_wxcricle 113 and
 * invite_friends_cancel 100.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valtetro.yunkang.R;

class InviteFriendClickListener
    implements View.OnClickListener
{
    private final Handler handler;
    final PopupDialogManager owner;

    InviteFriendClickListener( PopupDialogManager worker, Handler listen )
    {
        owner = worker;
        handler = listen;
    }

    @Override
    public void onClick( View v )
    {
        Message msg = null;
        switch ( v.getId() )
        {
            case R.id.invite_friend_sms:
                msg = handler.obtainMessage( 111 );
                break;
            case R.id.invite_friend_weixin:
                msg = handler.obtainMessage( 112 );
                break;
            case R.id.invite_friend_wxcricle:
                msg = handler.obtainMessage( 113 );
                break;
            case R.id.invite_friends_cancel:
                msg = handler.obtainMessage( 100 );
                break;
            default:
                break;
        }
        // Messages come from obtainMessage on this handler, so sendToTarget delivers them to it; a
        // click on any other id sends nothing, yet the popup is still closed.
        if ( msg != null )
        {
            msg.sendToTarget();
        }
        owner.closePopup();
    }
}
