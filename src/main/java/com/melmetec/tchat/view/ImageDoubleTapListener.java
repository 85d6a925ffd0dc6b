/*
 * Gesture listener that toggles the zoom of a ClipZoomImageView on a double tap, centred on the
 * tapped point.
 */
package com.melmetec.tchat.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势识别监听
 */
class ImageDoubleTapListener extends GestureDetector.SimpleOnGestureListener
{

    @Override
    public boolean onDoubleTap( MotionEvent e)
    {
        // While an automatic scale is in progress, further double taps are ignored; setting
        // isAutoScale below is what blocks them.
        if ( view.isAutoScale == false )
        {
            float x = e.getX();// 获取点击点的X坐标
            float y = e.getY();// 获取点击点的Y坐标
            // Below DOUBLE_TAP_SCALE the view zooms in to that scale; at or above it, the view
            // scales back to initScale. In both cases the runnable is posted with a 16 ms delay.
            if ( view.getScale() < ClipZoomImageView.DOUBLE_TAP_SCALE )
            {
                view.postDelayed( view.new AutoScaleRunnable( ClipZoomImageView.DOUBLE_TAP_SCALE, x, y ), 16 );
                view.isAutoScale = true;
            }
            else
            {
                view.postDelayed( view.new AutoScaleRunnable( view.initScale, x, y ), 16 );
                view.isAutoScale = true;
            }
        }
        return true;
    }

    final ClipZoomImageView view;

    ImageDoubleTapListener( ClipZoomImageView clipzoomimageview )
    {
        super();
        view = clipzoomimageview;
    }
}
