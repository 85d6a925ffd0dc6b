/*
 * Holds one ClipZoomImageView that fills the layout and shares its hPadding. So the frame the
 * child keeps covered, the dimmed overlay and the crop in clip() all use the same square: the
 * width minus two paddings, centred vertically.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Avatar crop screen body: the zoomable picture under a square frame; clip() returns what the
 * frame shows.
 */
public class ClipImageLayout extends RelativeLayout {
	private final ClipZoomImageView zoomImageView;
	private final Paint paint = new Paint();

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		zoomImageView = new ClipZoomImageView(context);
		// 20 dp in pixels, for example 60 at density 3.
		zoomImageView.hPadding = (int) (20 * getResources().getDisplayMetrics().density);
		addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setClipBitmap(Bitmap bitmap) {
		zoomImageView.setImageBitmap(bitmap);
	}

	public Bitmap clip() {
		int size = getWidth() - 2 * zoomImageView.hPadding;
		// Needs a laid-out view, since a bitmap cannot be made with zero width or height.
		Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		zoomImageView.draw(new Canvas(full));
		// Only the child is drawn, so the overlay is not in the result. At 1080 by 1920 with 60 px
		// padding, the crop is a 960 px square starting at (60, 480).
		return Bitmap.createBitmap(full, zoomImageView.hPadding, (getHeight() - size) / 2, size, size);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The overlay is drawn after the children so it sits over the picture.
		super.dispatchDraw(canvas);
		// Dim everything outside the frame, then outline it.
		int pad = zoomImageView.hPadding;
		int size = getWidth() - 2 * pad;
		int top = (getHeight() - size) / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xaa000000);
		canvas.drawRect(0, 0, getWidth(), top, paint);
		canvas.drawRect(0, top + size, getWidth(), getHeight(), paint);
		canvas.drawRect(0, top, pad, top + size, paint);
		canvas.drawRect(pad + size, top, getWidth(), top + size, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		canvas.drawRect(pad, top, pad + size, top + size, paint);
	}
}
