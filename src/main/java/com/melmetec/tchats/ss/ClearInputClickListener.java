/*
 * Empties the login phone field when clicked; setText also triggers any text watchers attached to
 * that field.
 */
package com.melmetec.tchats.ss;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final SsWiLoginActivity activity;

    ClearInputClickListener(final SsWiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.phoneInput.setText("");
    }
}
