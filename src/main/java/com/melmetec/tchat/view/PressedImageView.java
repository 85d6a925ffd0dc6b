/*
 * Each draw copies the colour filter of the public paint onto the current drawable before the
 * normal draw. clearPressedState removes the filter and redraws.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Chat picture that darkens while pressed: the colour filter set on paint is drawn over it.
 */
public class PressedImageView extends ImageView {
	public final Paint paint = new Paint();

	public PressedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (d != null) {
			// A filter set on paint shows only at the next draw, so a caller that sets one must
			// also invalidate.
			d.setColorFilter(paint.getColorFilter());
		}
		super.onDraw(canvas);
	}

	public void clearPressedState() {
		paint.setColorFilter(null);
		invalidate();
	}
}
