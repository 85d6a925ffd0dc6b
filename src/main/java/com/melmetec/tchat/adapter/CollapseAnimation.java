/*
 * Shrinks a view's layout height linearly from originalHeight toward zero over the course of the
 * animation.
 */
package com.melmetec.tchat.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
	
	private final int originalHeight;
	
	private final View view;
	
	final MessageDetailAdapter adapter;
	
	CollapseAnimation(MessageDetailAdapter adapter, View v, int originalHeight) {
		super();
		this.adapter = adapter;
		view = v;
		this.originalHeight = originalHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// On the last frame the view is set GONE instead of being sized, so it leaves the layout.
		if (interpolatedTime == 1) {
			view.setVisibility(View.GONE);
		} else {
			// Example: originalHeight 200 at interpolatedTime 0.25 gives 200 - 50 = 150, and
			// requestLayout applies it.
			view.getLayoutParams().height = originalHeight
					- (int) (originalHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		// Tells the animation framework that layout bounds change while it runs.
		return true;
	}


}
