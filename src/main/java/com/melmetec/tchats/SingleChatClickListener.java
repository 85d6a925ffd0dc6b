package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.view.PopupDialogManager;

/**
 * Calls the peer's phone; the tap does nothing in a group conversation.
 */
class SingleChatClickListener implements View.OnClickListener {

        final MessageDetailActivity activity;

        SingleChatClickListener(MessageDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            if (activity.isGroup)
                return;
            PopupDialogManager.getInstance().showPhoneMenu(activity, v, activity.phoneNumber);
        }
    }
