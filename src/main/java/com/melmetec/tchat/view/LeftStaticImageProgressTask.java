/*
 * Runnable that makes the image's progress layout visible if it is not already and shows the
 * percentage, e.g. 42 becomes "42%"; the value is shown as given, with no clamping.
 */
package com.melmetec.tchat.view;

import android.view.View;

class LeftStaticImageProgressTask implements Runnable {

    private final int progress;
    final VMessageLeftStaticImage imageView;

    LeftStaticImageProgressTask(VMessageLeftStaticImage paramLeftStaticImage, int paramProgress) {
        super();
        imageView = paramLeftStaticImage;
        progress = paramProgress;
    }

    public void run() {
        if (imageView.progressLayout.getVisibility() != View.VISIBLE) {
            imageView.progressLayout.setVisibility(View.VISIBLE);
        }
        imageView.progressText.setText(new StringBuilder(String.valueOf(progress)).append("%")
                .toString());
    }

}
