/*
 * Keeps the picture's transform in one Matrix. onLayout sets the fitting scale, pinches scale it
 * between initScale and MAX_SCALE, drags translate it and AutoScaleRunnable animates it. After
 * each change, keepInFrame shifts it back so no gap shows inside the frame. The frame size comes
 * from hPadding, which the parent sets, and isAutoScale blocks dragging while an animation runs.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture under the avatar crop frame: pinch to zoom, drag to move, double tap to zoom in or
 * back. The picture always covers the frame, which is hPadding from the left and right edges.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	static float DOUBLE_TAP_SCALE = 2.0f;
	private static final float MAX_SCALE = 4.0f;

	boolean isAutoScale;
	float initScale = 1.0f;
	int hPadding;
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private float lastX;
	private float lastY;
	private int lastPointers;
	private boolean fitPending;

	public ClipZoomImageView(Context context) {
		this(context, null);
	}

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, this);
		gestureDetector = new GestureDetector(context, new ImageDoubleTapListener(this));
	}

	float getScale() {
		matrix.getValues(values);
		// This class only applies uniform scales and translations, so the x scale is the scale.
		return values[Matrix.MSCALE_X];
	}

	private int frameSize() {
		return getWidth() - 2 * hPadding;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Drawable d = getDrawable();
		if ((changed || fitPending) && d != null && d.getIntrinsicWidth() > 0 && frameSize() > 0) {
			fitPending = false;
			// Smallest scale at which the picture covers the square frame, centred.
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();
			// Example: a 960 px frame and a 1920 by 1080 picture give max(0.5, 0.889), so the
			// picture becomes 960 tall and about 1707 wide, covering the frame on both axes.
			initScale = Math.max(frameSize() / (float) dw, frameSize() / (float) dh);
			matrix.reset();
			matrix.postScale(initScale, initScale);
			matrix.postTranslate((getWidth() - dw * initScale) / 2, (getHeight() - dh * initScale) / 2);
			setImageMatrix(matrix);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new picture may come without a size change, so this flag makes the next onLayout refit
		// it even when changed is false.
		fitPending = true;
		requestLayout();
	}

	/** Moves the picture back so that it covers the frame. */
	private void keepInFrame() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		float top = (getHeight() - frameSize()) / 2f;
		float dx = 0;
		float dy = 0;
		// Since the scale never drops below initScale, the picture is at least as large as the
		// frame, so at most one side per axis shows a gap. For example, a left edge at 80 with
		// padding 60 gives dx -20.
		if (r.left > hPadding) {
			dx = hPadding - r.left;
		} else if (r.right < getWidth() - hPadding) {
			dx = getWidth() - hPadding - r.right;
		}
		if (r.top > top) {
			dy = top - r.top;
		} else if (r.bottom < top + frameSize()) {
			dy = top + frameSize() - r.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float factor = detector.getScaleFactor();
		if (scale * factor < initScale) {
			// The factor is clamped so the new scale lands exactly on the bound: at scale 1.0 with
			// initScale 0.889, a factor of 0.8 becomes 0.889.
			factor = initScale / scale;
		} else if (scale * factor > MAX_SCALE) {
			factor = MAX_SCALE / scale;
		}
		matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		keepInFrame();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the tap listener consumes skip the scale and drag code.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		scaleDetector.onTouchEvent(event);
		float x = 0;
		float y = 0;
		int pointers = event.getPointerCount();
		for (int i = 0; i < pointers; i++) {
			x += event.getX(i) / pointers;
			y += event.getY(i) / pointers;
		}
		// Dragging follows the centroid of all pointers. When the pointer count changes the
		// centroid jumps, so that event only records the new position instead of moving the
		// picture.
		if (pointers != lastPointers) {
			lastPointers = pointers;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !isAutoScale) {
			matrix.postTranslate(x - lastX, y - lastY);
			keepInFrame();
		}
		lastX = x;
		lastY = y;
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Resetting makes the next first touch count as a change of pointer count, so it does
			// not drag from the old position.
			lastPointers = 0;
		}
		return true;
	}

	/** Steps the scale toward targetScale around (x, y), one frame at a time. */
	class AutoScaleRunnable implements Runnable {
		private final float targetScale;
		private final float x;
		private final float y;
		private final float step;

		AutoScaleRunnable(float targetScale, float x, float y) {
			this.targetScale = targetScale;
			this.x = x;
			this.y = y;
			// The scale changes by 7% per step either way; going from 1.0 to 2.0 takes 11 steps
			// and reaches about 2.105.
			step = getScale() < targetScale ? 1.07f : 0.93f;
		}

		@Override
		public void run() {
			matrix.postScale(step, step, x, y);
			keepInFrame();
			float scale = getScale();
			if ((step > 1 && scale < targetScale) || (step < 1 && scale > targetScale)) {
				postDelayed(this, 16);
			} else {
				float last = targetScale / scale;
				// The last step undoes the overshoot, here 2.0 / 2.105 ≈ 0.95, so the scale ends
				// exactly on the target, and clearing isAutoScale lets dragging resume.
				matrix.postScale(last, last, x, y);
				keepInFrame();
				isAutoScale = false;
			}
		}
	}
}
