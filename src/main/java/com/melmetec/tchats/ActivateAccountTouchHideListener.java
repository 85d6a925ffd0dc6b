/*
 * Hands every touch on its view to ActivateAccountActivity.openInputMethod for that view.
 */
package com.melmetec.tchats;

import android.view.MotionEvent;
import android.view.View;

class ActivateAccountTouchHideListener implements View.OnTouchListener {
    final ActivateAccountActivity activity;

    ActivateAccountTouchHideListener(ActivateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.openInputMethod(view);
        // Returning false leaves the touch unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
