package com.melmetec.tchat.view;

import android.view.View;

/**
 * Shows the send progress of an outgoing image as a percentage.
 */
class RightStaticImageProgressTask implements Runnable {

    private final int progress;
    final VMessageRightStaticImage this$0;

    RightStaticImageProgressTask(VMessageRightStaticImage paramRightStaticImage,
            int paramView) {
        super();
        this$0 = paramRightStaticImage;
        progress = paramView;
    }

    public void run() {
        // If the label is not there, the update is skipped entirely, and the layout is not shown
        // either.
        if (this$0.progressText != null) {
            if (this$0.progressLayout.getVisibility() != View.VISIBLE) {
                this$0.progressLayout.setVisibility(View.VISIBLE);
            }
            // Progress 80 shows "80%"; no clamping is done.
            this$0.progressText.setText(new StringBuilder(String.valueOf(progress))
                    .append("%").toString());
        }
    }

}
