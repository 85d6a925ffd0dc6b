package com.melmetec.tchat.view;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.melmetec.tchat.config.AppState;

/**
 * Darkens the outgoing envelope bubble while it is pressed.
 */
class RightReadEnvelopeTouchListener implements View.OnTouchListener {

    final VMessageRightReadEnvelopeView this$0;

    RightReadEnvelopeTouchListener(VMessageRightReadEnvelopeView paramRightReadEnvelope) {
        super();
        this$0 = paramRightReadEnvelope;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // 0 is DOWN, 1 is UP and 3 is CANCEL; both UP and CANCEL clear the tint.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this$0.leftLayout.getBackground().setColorFilter(
                    new ColorMatrixColorFilter(AppState.COLOR_MATRIX_DARKEN));
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            this$0.clearBackgroundFilter();
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this$0.clearBackgroundFilter();
        }
        // Not consumed, so click handling still runs.
        return false;
    }
}
