/*
 * Sends the images held in AppState's selection through the MessageDetailActivity of the owning
 * MessageReceiver, then clears the selection.
 */
package com.melmetec.tchats;

import android.app.Activity;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;

import java.util.ArrayList;

class BroadcastPicSendTask implements Runnable {
    final MessageDetailActivity.MessageReceiver owner;

    BroadcastPicSendTask(MessageDetailActivity.MessageReceiver receiver) {
        this.owner = receiver;
    }

    @Override
    public void run() {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        // Nothing is sent unless a MessageDetailActivity is on top of ActivityStack, and in that
        // case the selection stays in AppState.
        if (topActivity == null || !(topActivity instanceof MessageDetailActivity)) {
            Logger.debug("picsend", "send broadcast pic activity is null");
            return;
        }
        ArrayList<String> urlList = AppState.getInstance().getSelectedItemKeys();
        if (urlList != null) {
            // Two or more keys go out as one batch through sendImages; a single key is sent
            // through sendMessage with type 1.
            if (urlList.size() > 1) {
                owner.activity.sendImages(urlList);
            } else {
                for (String str : urlList) {
                    // The select-all flag is passed negated as the last argument of sendMessage.
                    boolean needcompressd = AppState.getInstance().isSelectAll();
                    owner.activity.sendMessage(null, str, 1, owner.activity.isGroup, "", !needcompressd);
                }
            }
            // The reset runs only after sending, and also runs for an empty list; a null list
            // skips it.
            AppState.getInstance().resetSelection();
        }
    }
}
