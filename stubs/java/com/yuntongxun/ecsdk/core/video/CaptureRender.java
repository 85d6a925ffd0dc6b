package com.yuntongxun.ecsdk.core.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// Stand-in for the yuntongxun ECSDK renderer of a meeting member's video snapshots onto a SurfaceView.
public class CaptureRender implements SurfaceHolder.Callback {
	public interface CaptureRenderListener {
		void changeDestRect(String name, Rect rect);
	}

	private final String account;
	private final CaptureRenderListener renderListener;
	private SurfaceView view;
	private VideoEventListener listener;

	public CaptureRender(String account, CaptureRenderListener renderListener) {
		this.account = account;
		this.renderListener = renderListener;
	}

	public void attach(SurfaceView view, VideoEventListener listener) {
		bind(view, listener);
	}

	public void bind(SurfaceView view, VideoEventListener listener) {
		release();
		this.view = view;
		this.listener = listener;
		if (view != null) {
			view.getHolder().addCallback(this);
		}
	}

	public void drawBitmap(Bitmap bitmap, Rect rect) {
		if (view == null || bitmap == null) {
			return;
		}
		SurfaceHolder holder = view.getHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			canvas.drawBitmap(bitmap, null, rect, null);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	// the region is given as fractions of the view
	public void setRegion(float x, float y, float width, float height) {
		if (view != null) {
			int w = view.getWidth(), h = view.getHeight();
			renderListener.changeDestRect(account, new Rect((int) (x * w), (int) (y * h), (int) ((x + width) * w), (int) ((y + height) * h)));
		}
	}

	public void release() {
		if (view != null) {
			view.getHolder().removeCallback(this);
			view = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		listener.onSurfaceChanged(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		listener.onSurfaceChanged(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		listener.onSurfaceChanged(null);
	}
}
