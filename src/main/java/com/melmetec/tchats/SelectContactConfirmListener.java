/*
 * Confirm button handler that passes control to the contact selection activity's handleMode.
 */
package com.melmetec.tchats;

import android.view.View;

class SelectContactConfirmListener implements View.OnClickListener {

    final SelectContactActivity activity;
    
    SelectContactConfirmListener(SelectContactActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handleMode();
    }
    
}
