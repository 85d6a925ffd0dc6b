/*
 * Handles taps on the feedback screen's dialog. Position 0 closes the activity, any other position
 * is ignored, and onClick always returns false.
 */
package com.melmetec.tchats.ss;

class FeedBackMainDialogListener implements com.melmetec.tchat.listener.PositionClickListener {
    final SsFeedBackMainActivity activity;

    FeedBackMainDialogListener(SsFeedBackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(int position) {
        if (position == 0) {
            this.activity.finish();
        }
        return false;
    }
}
