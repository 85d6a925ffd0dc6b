/*
 * Dialog button handler that ends the voice call by calling breakCall on its activity; the dialog
 * itself is not dismissed here.
 */
package com.melmetec.tchats;

import android.content.DialogInterface;

class BreakCallClickListener implements DialogInterface.OnClickListener {
    
    final SingleVoiceActivity activity;
    
    BreakCallClickListener(SingleVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.breakCall();
    }
    
}
