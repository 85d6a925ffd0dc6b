/*
 * ImageView that clips its drawn content to the largest circle centred in the view, then
 * optionally strokes a ring around it.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valtetro.yunkang.R;

/**
 * ImageView showing its picture in a circle, with an optional ring (civ_border_width/color).
 */
public class CircleImageView extends ImageView {
	private final Path clip = new Path();
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int borderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
		ring.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE));
		a.recycle();
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 2f;
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
		// The clip is wrapped in save and restore so it applies only to the picture, and the ring
		// drawn afterwards is not cut.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke is centred on its path, so shrinking the radius by half the width keeps the
			// ring inside the circle. For example, 80 px across with a 4 px border gives r 40 and
			// ring radius 38, with the stroke from 36 to 40.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - borderWidth / 2f, ring);
		}
	}
}
