/*
 * Applies one boolean to both progress views of a StaticImage, so they never differ after it runs.
 */
package com.melmetec.tchat.view;

import android.view.View;

/**
 * Shows or hides the progress layout and the progress image together.
 */
class VisibilityRunnable implements Runnable
{
  final StaticImage staticImage;
  private final boolean visible;

  VisibilityRunnable(StaticImage staticImage, boolean visible)
  {
    this.staticImage = staticImage;
    this.visible = visible;
  }

  @Override
  public void run()
  {
    // Hiding uses GONE rather than INVISIBLE, so the hidden views also give up their layout space.
    this.staticImage.progressLayout.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    this.staticImage.progressImage.setVisibility(this.visible ? View.VISIBLE : View.GONE);
  }
}
