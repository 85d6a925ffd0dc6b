package com.melmetec.tchat.view;

/**
 * Shows or hides the progress label and loading indicator as a pair.
 */
class RightStaticImageVisibilityTask implements Runnable {

    private final boolean visibility;
    final VMessageRightStaticImage imageView;

    RightStaticImageVisibilityTask(VMessageRightStaticImage paramRightStaticImage,
            boolean paramBoolean) {
        super();
        imageView = paramRightStaticImage;
        visibility = paramBoolean;
    }

    public void run() {
        // 0 is View.VISIBLE and 8 is View.GONE, so hidden views take no space.
        imageView.progressLayout.setVisibility(visibility ? 0 : 8);
        imageView.loadingView.setVisibility(visibility ? 0 : 8);
    }

}
