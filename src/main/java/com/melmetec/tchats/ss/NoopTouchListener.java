/*
 * A touch listener that consumes nothing.
 */
package com.melmetec.tchats.ss;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements View.OnTouchListener {
    final SsWiLoginActivity activity;

    NoopTouchListener(final SsWiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Returning false lets every touch continue to the view's normal handling.
        return false;
    }
}
