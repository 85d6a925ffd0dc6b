package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView's PhotoViewAttacher: pinch or double tap zooms the image view (1x to
 * 3x), a single tap goes to the photo tap listener with the point relative to the view, a long
 * press to the long click listener.
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener
		implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private ImageView imageView;
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaleGestures;
	private OnPhotoTapListener tapListener;
	private View.OnLongClickListener longClickListener;
	private float scale = 1f;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		gestures = new GestureDetector(imageView.getContext(), this);
		scaleGestures = new ScaleGestureDetector(imageView.getContext(), this);
		imageView.setOnTouchListener(this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		tapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
	}

	/** Detaches from the image view. */
	public void cleanup() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
			imageView = null;
		}
	}

	private void zoom(float newScale, float x, float y) {
		scale = Math.max(1f, Math.min(3f, newScale));
		// Scales the view itself, with no dragging; PhotoView moves the image inside the view
		// through its matrix and lets it be panned.
		imageView.setPivotX(x);
		imageView.setPivotY(y);
		imageView.setScaleX(scale);
		imageView.setScaleY(scale);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleGestures.onTouchEvent(event);
		gestures.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (tapListener != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
			// PhotoView measures this against the shown image's bounds, not the view's.
			tapListener.onPhotoTap(imageView, e.getX() / imageView.getWidth(), e.getY() / imageView.getHeight());
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// PhotoView steps through medium, maximum and minimum scale instead.
		zoom(scale > 1f ? 1f : 2f, e.getX(), e.getY());
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (longClickListener != null) {
			longClickListener.onLongClick(imageView);
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		zoom(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
