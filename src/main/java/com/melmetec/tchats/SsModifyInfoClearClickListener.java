/*
 * Clear-button handler on the info-edit screen. It acts directly on the activity's package-visible
 * editText field.
 */
package com.melmetec.tchats;

import android.view.View;

class SsModifyInfoClearClickListener implements android.view.View.OnClickListener {
    final SsModifyInfoActivity activity;

    SsModifyInfoClearClickListener(SsModifyInfoActivity ssmodifyinfoact) {
        activity = ssmodifyinfoact;
    }

    @Override
    public void onClick(View view) {
        // Clearing the text also fires the watcher, which hides the clear icon.
        activity.editText.setText("");
    }
}
