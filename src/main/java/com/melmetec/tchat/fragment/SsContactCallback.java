/*
 * Popup callback for the contact fragment; closing the popup triggers nothing.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.view.PopupDialogManager;

class SsContactCallback implements PopupDialogManager.PopupCallback {
    final SsContactFragment fragment;

    SsContactCallback(SsContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public void onPopupClosed() {
    }
}
