/*
 * Passes a click at a list position to the message fragment's toggleTitlePopup and returns that
 * result as the handled flag.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.listener.PositionClickListener;

class MessageItemClickListener implements PositionClickListener {
    final MessageFragment fragment;

    MessageItemClickListener(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public boolean onClick(int position) {
        return fragment.toggleTitlePopup(position);
    }
}
