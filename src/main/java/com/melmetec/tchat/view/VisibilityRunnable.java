package com.melmetec.tchat.view;

/**
 * 0 and 8 are View.VISIBLE and View.GONE.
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
    this.staticImage.progressLayout.setVisibility(this.visible ? 0 : 8);
    this.staticImage.progressImage.setVisibility(this.visible ? 0 : 8);
  }
}
