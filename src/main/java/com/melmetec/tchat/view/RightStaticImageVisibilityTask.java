/*
 * Runnable that puts the progress layout and the loading view into the same state, both visible or
 * both hidden, based on the flag given at construction.
 */
package com.melmetec.tchat.view;

import android.view.View;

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
        // View.GONE hides the views without keeping their space.
        imageView.progressLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        imageView.loadingView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

}
