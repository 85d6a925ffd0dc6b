/*
 * Touch listener that writes the fragment's pendingFlag from the action code alone. The flag is
 * state the fragment shares with its other listeners.
 */
package com.melmetec.tchat.fragment;

import android.view.MotionEvent;
import android.view.View;

 /**
  * Sets pendingFlag while the finger is down or moving (0, 2) and clears it on up or cancel (1,
  * 3), so the scroll listener records only touch-driven scrolling.
  */
 class SsMessageTouchListener implements View.OnTouchListener
{

     final SsMessageFragment fragment;

     SsMessageTouchListener(SsMessageFragment ssmessagefragment)
    {
        super();
        fragment = ssmessagefragment;
    }
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // getAction() includes pointer-index bits, so second-finger events such as
        // ACTION_POINTER_DOWN match none of these branches and leave the flag unchanged.
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
            
            fragment.pendingFlag = true;
        else
        if(motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            fragment.pendingFlag = false;
            
        } else
        if(motionevent.getAction() == MotionEvent.ACTION_MOVE)
        {
             fragment.pendingFlag = true;
        }
        else if(motionevent.getAction() == MotionEvent.ACTION_CANCEL)
        {
             fragment.pendingFlag = false;
        }
        // Returns false so the list still handles the touch and scrolls.
        return false;
    }
}
