/*
 * Receives the confirm dialog's result and removes the captured organisation entry, by orgId, only
 * on code 101; every other code is ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class DeleteResultHandler extends Handler {

    final DeleteClickListener listener;
    private final BaseContactDetailEditActivity.OrgEntry item;

    DeleteResultHandler(DeleteClickListener deleteClickListener, BaseContactDetailEditActivity.OrgEntry item) {
        this.listener = deleteClickListener;
        this.item = item;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101://确认
                // Reaches the edit activity through the listener that created this handler.
                listener.activity.removeOrgEntry(item.orgId);
                break;

            default:
                break;
        }
    }
}
