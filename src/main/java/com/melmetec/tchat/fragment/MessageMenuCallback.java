/*
 * When the message fragment's popup closes, calls startAddAnimation(false) on the title bar,
 * skipping the call while titleBar is still null.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.view.PopupDialogManager;

class MessageMenuCallback implements PopupDialogManager.PopupCallback {
    final MessageFragment fragment;

    MessageMenuCallback(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void onPopupClosed() {
        if (fragment.titleBar != null) {
            fragment.titleBar.startAddAnimation(false);
        }
    }
}
