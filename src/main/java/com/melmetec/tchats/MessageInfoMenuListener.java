/*
 * Handles position clicks for MessageInfoActivity: index 0 calls handleBack and any other index is
 * ignored.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;

class MessageInfoMenuListener implements PositionClickListener {
    final MessageInfoActivity activity;

    MessageInfoMenuListener(MessageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(int index) {
        switch (index) {
            case 0:
                activity.handleBack();
                break;
        }
        // Returns true for every index, ignored ones included.
        return true;
    }
}
