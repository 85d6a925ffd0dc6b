package com.melmetec.tchat.fragment;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;

/**
 * Handles the reply of the send-confirmation dialog for one group id (-1 for the selection).
 */
class SelectContactDelayHandler extends Handler {
    final SelectContactWithOrgListFragment fragment;
    private final int groupId;

    SelectContactDelayHandler(SelectContactWithOrgListFragment selectContactWithOrgListFragment, int groupId) {
        fragment = selectContactWithOrgListFragment;
        this.groupId = groupId;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Only what 101 confirms: the result goes back to the caller.
            case 101:
                fragment.setGroupResult(groupId);
                break;
        }
        // The popup closes whatever the reply was.
        PopupDialogManager.getInstance().closePopup();
    }
}
