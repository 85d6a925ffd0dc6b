/*
 * Click handler that switches the send screen to red envelope type 2 through switchType.
 */
package com.melmetec.tchats;

import android.view.View;

class RedEnvelopeTypeTwoClickListener implements View.OnClickListener {
    
    final RedEnvelopeSendBranchActivity activity;
    
    RedEnvelopeTypeTwoClickListener(RedEnvelopeSendBranchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.switchType(2);
    }
    
}
