/*
 * Handles a position pick in a contact-edit dialog. Position 0 finishes the edit activity, and any
 * other position does nothing.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;

class ContactEditDialogListener implements PositionClickListener {

    final BaseContactDetailEditActivity activity;

    ContactEditDialogListener(BaseContactDetailEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(int position) {
        if(position == 0) {
            activity.finish();
        }
        // Returns false for every position, including the one that finishes the activity.
        return false;
    }
}
