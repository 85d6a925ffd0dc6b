/*
 * Shows a progress percentage on an image message. It reveals the progress layout, writes the
 * percent as text and resizes a mask over the image.
 */
package com.melmetec.tchat.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.valtetro.yunkang.R;

class ProgressUpdater implements Runnable {
	final OfVMessageLeftStaticImage owner;
	private final int percent;
	
	ProgressUpdater(OfVMessageLeftStaticImage owner, int percent){
		this.owner=owner;
		this.percent=percent;
	}

	@Override
	public void run() {
		if(owner.progressLayout.getVisibility() != View.VISIBLE){
			owner.progressLayout.setVisibility(View.VISIBLE);
		}
		owner.progressText.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
		// anim
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.progressMask.getLayoutParams();
		// The mask covers the part not yet done. With an image 200 high and percent 50, the height
		// is (int)(200 × 0.5) = 100; at 100 percent it is 0.
		params.height = (int) (owner.imageView.getLayoutParams().height * (1 - (percent / 100f)));
		params.width = owner.imageView.getLayoutParams().width;
		owner.progressMask.setLayoutParams(params);
		owner.progressMask.setBackgroundResource(R.color.btm);
	}
}
