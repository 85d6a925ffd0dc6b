/*
 * Click listener for AddContactActivity's back control; it keeps the activity given at
 * construction and finishes it on any click.
 */
package com.melmetec.tchats;

import android.view.View;

class AddContactBackClickListener implements android.view.View.OnClickListener {
    final AddContactActivity activity;

    AddContactBackClickListener(AddContactActivity addcontactactivity) {
        activity = addcontactactivity;
    }

    @Override
    public void onClick(View view) {
        // Closes only this screen.
        activity.finish();
    }
}
