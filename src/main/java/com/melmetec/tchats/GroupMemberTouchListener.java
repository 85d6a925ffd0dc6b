/*
 * Hides the keyboard whenever the group member screen is touched; returning false leaves the event
 * unconsumed, so the view still handles it as usual.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

class GroupMemberTouchListener implements View.OnTouchListener {
    final SelectGroupMemberActivity activity;
    
    GroupMemberTouchListener(SelectGroupMemberActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }
    
}
