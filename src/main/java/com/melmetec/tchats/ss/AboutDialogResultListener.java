/*
 * Closes the about screen when the dialog reports position 0; any other position leaves it open.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

class AboutDialogResultListener implements PositionClickListener {
    final SsAboutMainActivity activity;

    AboutDialogResultListener(final SsAboutMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(final int position) {
        if (position == 0) {
            activity.finish();
        }
        // The result is false whichever position was chosen, including 0.
        return false;
    }
}
