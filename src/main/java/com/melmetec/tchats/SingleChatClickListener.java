package com.melmetec.tchats;

import android.view.View;

/**
 * Opens the single chat; the tap does nothing in a group conversation.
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
            activity.openSingleChat();
        }
    }
