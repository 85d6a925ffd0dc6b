/*
 * On touch-down, sets a darkening color matrix on the image's paint and invalidates the view so
 * the next draw uses it. Lift and cancel both call clearPressedState.
 */
package com.melmetec.tchat.view;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.melmetec.tchat.config.AppState;

class LeftStaticImageTouchListener implements View.OnTouchListener {

    final VMessageLeftStaticImage staticImage;

    LeftStaticImageTouchListener(VMessageLeftStaticImage paramLeftStaticImage) {
        super();
        staticImage = paramLeftStaticImage;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            staticImage.imageView.paint.setColorFilter(new ColorMatrixColorFilter(
                    AppState.COLOR_MATRIX_DARKEN));
            // The new filter affects only later draws; invalidate schedules one.
            staticImage.imageView.invalidate();
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            staticImage.imageView.clearPressedState();
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            staticImage.imageView.clearPressedState();
        }
        // Returns false, so the event keeps going to other handling such as clicks.
        return false;
    }

}
