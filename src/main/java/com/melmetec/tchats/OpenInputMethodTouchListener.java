/*
 * Opens the input method for the touched view on the account activation screen; returning false
 * lets the view's normal touch handling go on.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

class OpenInputMethodTouchListener implements View.OnTouchListener {

    final ActivateAccountActivity activity;
    
    OpenInputMethodTouchListener(ActivateAccountActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        activity.openInputMethod(v);
        return false;
    }
}
