/*
 * Runnable that shows or hides the progress layout and the loading view together, using GONE to
 * hide them, so both are in the same state after it runs.
 */
package com.melmetec.tchat.view;

import android.view.View;

class LeftStaticImageVisibilityTask implements Runnable {

    private final boolean visibility;
    final VMessageLeftStaticImage imageView;

    LeftStaticImageVisibilityTask(VMessageLeftStaticImage paramLeftStaticImage, boolean paramBoolean) {
        super();
        imageView = paramLeftStaticImage;
        visibility = paramBoolean;
    }

    public void run() {
        imageView.progressLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        imageView.loadingView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

}
