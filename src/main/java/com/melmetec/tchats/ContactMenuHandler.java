/*
 * Receives the contact context menu's result messages; what 101 asks the contact detail activity,
 * reached through the menu listener, to confirm deletion, and every other code is ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class ContactMenuHandler extends Handler {
        
    final ContactDetailMenuListener listener;
    
    ContactMenuHandler(ContactDetailMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                this.listener.activity.confirmDelete();
                break;
            default:
                break;
        }
    }
    
}
