/*
 * Dialog button handler that dismisses the dialog it was clicked in and leaves the voice call
 * screen as it is.
 */
package com.melmetec.tchats;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final SingleVoiceActivity activity;
    
    DismissDialogClickListener(SingleVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
