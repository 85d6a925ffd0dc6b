/*
 * Send button handler that starts the red envelope send through the activity's sendRedEnvelope.
 */
package com.melmetec.tchats;

import android.view.View;

class SendButtonClickListener implements View.OnClickListener {
       
    final RedEnvelopeSendBranchActivity activity;
    
    SendButtonClickListener(RedEnvelopeSendBranchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.sendRedEnvelope();
    }
    
}
