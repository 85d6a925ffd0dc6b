package com.melmetec.tchat.view;

/**
 * Shows or hides the progress label and the loading indicator together, so they never disagree.
 */
class LeftStaticImageVisibilityTask implements Runnable {

    private final boolean visibility;
    final VMessageLeftStaticImage this$0;

    LeftStaticImageVisibilityTask(VMessageLeftStaticImage paramLeftStaticImage, boolean paramBoolean) {
        super();
        this$0 = paramLeftStaticImage;
        visibility = paramBoolean;
    }

    public void run() {
        // 0 is View.VISIBLE and 8 is View.GONE.
        this$0.progressLayout.setVisibility(visibility ? 0 : 8);
        this$0.loadingView.setVisibility(visibility ? 0 : 8);
    }

}
