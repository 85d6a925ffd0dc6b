/*
 * Darkens the read-envelope layout's background on touch-down and calls clearBackgroundFilter on
 * lift or cancel, so a cancelled gesture ends the same way as a lift.
 */
package com.melmetec.tchat.view;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.melmetec.tchat.config.AppState;

class LeftReadEnvelopeTouchListener implements View.OnTouchListener {

    final VMessageLeftReadEnvelopeView envelopeView;

    LeftReadEnvelopeTouchListener(VMessageLeftReadEnvelopeView paramLeftReadEnvelopeView) {
        super();
        envelopeView = paramLeftReadEnvelopeView;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            envelopeView.readLayout.getBackground().setColorFilter(
                    new ColorMatrixColorFilter(AppState.COLOR_MATRIX_DARKEN));
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            envelopeView.clearBackgroundFilter();
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            envelopeView.clearBackgroundFilter();
        }
        // Returning false leaves the event unconsumed, so click and long-click listeners on the
        // same view still receive it.
        return false;
    }

}
