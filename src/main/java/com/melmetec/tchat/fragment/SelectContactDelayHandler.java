package com.melmetec.tchat.fragment;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;

/**
 * Handles the dialog reply for removing the org node at one position.
 */
class SelectContactDelayHandler extends Handler {
    final SelectContactWithOrgListFragment fragment;
    private final int position;

    SelectContactDelayHandler(SelectContactWithOrgListFragment selectContactWithOrgListFragment, int position) {
        fragment = selectContactWithOrgListFragment;
        this.position = position;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Only what 101 removes the node.
            case 101:
                fragment.removeOrgNode(position);
                break;
        }
        // The popup closes whatever the reply was.
        PopupDialogManager.getInstance().closePopup();
    }
}
