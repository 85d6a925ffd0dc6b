/*
 * On touch-down, applies a darkening color matrix to the image's paint; lift and cancel both call
 * clearPressedState. It returns false, so the event is not consumed.
 */
package com.melmetec.tchat.view;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.melmetec.tchat.config.AppState;

class RightStaticImageTouchListener implements View.OnTouchListener {

    final VMessageRightStaticImage staticImage;

    RightStaticImageTouchListener(VMessageRightStaticImage paramRightStaticImage) {
        staticImage = paramRightStaticImage;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            staticImage.imageView.paint.setColorFilter(new ColorMatrixColorFilter(
                    AppState.COLOR_MATRIX_DARKEN));
            // The paint change shows only after a redraw, which invalidate schedules.
            staticImage.imageView.invalidate();
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            staticImage.imageView.clearPressedState();
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            staticImage.imageView.clearPressedState();
        }
        return false;
    }

}
