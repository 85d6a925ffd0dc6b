package com.melmetec.tchat.view;

/**
 * Shows or hides the progress label and the loading indicator together, so they never disagree.
 */
class LeftStaticImageVisibilityTask implements Runnable {

    private final boolean visibility;
    final VMessageLeftStaticImage imageView;

    LeftStaticImageVisibilityTask(VMessageLeftStaticImage paramLeftStaticImage, boolean paramBoolean) {
        super();
        imageView = paramLeftStaticImage;
        visibility = paramBoolean;
    }

    public void run() {
        // 0 is View.VISIBLE and 8 is View.GONE.
        imageView.progressLayout.setVisibility(visibility ? 0 : 8);
        imageView.loadingView.setVisibility(visibility ? 0 : 8);
    }

}
