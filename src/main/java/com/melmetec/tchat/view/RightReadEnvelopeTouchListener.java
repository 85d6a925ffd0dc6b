/*
 * Darkens the envelope's leftLayout background on touch-down and calls clearBackgroundFilter on
 * lift or cancel, so a cancelled gesture is undone the same way as a lift.
 */
package com.melmetec.tchat.view;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.melmetec.tchat.config.AppState;

class RightReadEnvelopeTouchListener implements View.OnTouchListener {

    final VMessageRightReadEnvelopeView envelopeView;

    RightReadEnvelopeTouchListener(VMessageRightReadEnvelopeView paramRightReadEnvelope) {
        super();
        envelopeView = paramRightReadEnvelope;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            envelopeView.leftLayout.getBackground().setColorFilter(
                    new ColorMatrixColorFilter(AppState.COLOR_MATRIX_DARKEN));
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            envelopeView.clearBackgroundFilter();
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            envelopeView.clearBackgroundFilter();
        }
        // Returning false leaves the event unconsumed, so click and long-click listeners on the
        // same view still fire.
        return false;
    }
}
