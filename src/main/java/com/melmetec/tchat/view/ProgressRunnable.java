/*
 * Updates a StaticImage's progress overlay from one percentage: it shows the layout if hidden,
 * prints the percent, and sizes progressImage over mapImage.
 */
package com.melmetec.tchat.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.valtetro.yunkang.R;

class ProgressRunnable implements Runnable
{
  final StaticImage staticImage;
  private final int progress;

  ProgressRunnable(StaticImage staticImage, int progress)
  {
    this.staticImage = staticImage;
    this.progress = progress;
  }

  @Override
  public void run()
  {
	  // 进度条不可见时显示
	  if (this.staticImage.progressLayout.getVisibility() != View.VISIBLE) {
		  this.staticImage.progressLayout.setVisibility(View.VISIBLE);
	  }
	  // 百分比
	  this.staticImage.progressText.setText(new StringBuilder(String.valueOf(this.progress)).append("%").toString());
	  // 进度条
	  RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.staticImage.progressImage.getLayoutParams();
	  // The overlay covers the part not yet done: with progress 25 and a map height of 200, height
	  // is 200 × 0.75 = 150; at 100 it is 0.
	  layoutParams.height = (int)(this.staticImage.mapImage.getLayoutParams().height * (1.0F - this.progress / 100.0F));
	  layoutParams.width = this.staticImage.mapImage.getLayoutParams().width;
	  // 设置显示
	  this.staticImage.progressImage.setLayoutParams(layoutParams);
	  this.staticImage.progressImage.setBackgroundResource(R.color.btm);
  }
}
