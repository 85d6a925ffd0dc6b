/*
 * Touch handler for the friend search screen that hides the keyboard on every touch and returns
 * false, so the touched view still gets the event.
 */
package com.melmetec.tchats.ss;

import android.view.MotionEvent;
import android.view.View;

class SearchFriendTouchListener implements View.OnTouchListener
{
    final SsSearchFriendActivity activity;

    SearchFriendTouchListener(SsSearchFriendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        activity.hideKeyboard();
        return false;
    }
}
