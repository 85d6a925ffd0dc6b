package com.melmetec.tchats;

import android.view.View;

class CloseActivityClickListener2 implements android.view.View.OnClickListener {
    final AddContactActivity activity;

    CloseActivityClickListener2(AddContactActivity addcontactactivity) {
        activity = addcontactactivity;
    }

    @Override
    public void onClick(View view) {
        // Closes only this screen.
        activity.finish();
    }
}
