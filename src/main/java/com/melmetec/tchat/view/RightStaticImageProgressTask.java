/*
 * Runnable that shows the image's progress layout and writes the percentage text, e.g. 75 becomes
 * "75%". When progressText is null, the whole update is skipped, including the change to
 * visibility.
 */
package com.melmetec.tchat.view;

import android.view.View;

class RightStaticImageProgressTask implements Runnable {

    private final int progress;
    final VMessageRightStaticImage imageView;

    RightStaticImageProgressTask(VMessageRightStaticImage paramRightStaticImage,
            int paramProgress) {
        super();
        imageView = paramRightStaticImage;
        progress = paramProgress;
    }

    public void run() {
        if (imageView.progressText != null) {
            if (imageView.progressLayout.getVisibility() != View.VISIBLE) {
                imageView.progressLayout.setVisibility(View.VISIBLE);
            }
            imageView.progressText.setText(new StringBuilder(String.valueOf(progress))
                    .append("%").toString());
        }
    }

}
