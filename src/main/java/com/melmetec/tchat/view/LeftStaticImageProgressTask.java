package com.melmetec.tchat.view;

import android.view.View;

/**
 * Shows the receive progress of an incoming image as a percentage label.
 */
class LeftStaticImageProgressTask implements Runnable {

    private final int progress;
    final VMessageLeftStaticImage this$0;

    LeftStaticImageProgressTask(VMessageLeftStaticImage paramLeftStaticImage, int paramView) {
        super();
        this$0 = paramLeftStaticImage;
        progress = paramView;
    }

    public void run() {
        // The layout is shown on the first update, so callers need not make it visible before
        // posting progress.
        if (this$0.progressLayout.getVisibility() != View.VISIBLE) {
            this$0.progressLayout.setVisibility(View.VISIBLE);
        }
        // The label is the raw number plus a percent sign; progress 45 shows "45%". No clamping is
        // done.
        this$0.progressText.setText(new StringBuilder(String.valueOf(progress)).append("%")
                .toString());
    }

}
