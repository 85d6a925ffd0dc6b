package com.melmetec.tchat.view;

/**
 * Shows or hides the progress label and loading indicator as a pair.
 */
class RightStaticImageVisibilityTask implements Runnable {

    private final boolean visibility;
    final VMessageRightStaticImage this$0;

    RightStaticImageVisibilityTask(VMessageRightStaticImage paramRightStaticImage,
            boolean paramBoolean) {
        super();
        this$0 = paramRightStaticImage;
        visibility = paramBoolean;
    }

    public void run() {
        // 0 is View.VISIBLE and 8 is View.GONE, so hidden views take no space.
        this$0.progressLayout.setVisibility(visibility ? 0 : 8);
        this$0.loadingView.setVisibility(visibility ? 0 : 8);
    }

}
