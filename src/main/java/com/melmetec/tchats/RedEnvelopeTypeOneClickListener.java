/*
 * Click handler that switches the send screen to red envelope type 1 through switchType.
 */
package com.melmetec.tchats;

import android.view.View;

class RedEnvelopeTypeOneClickListener implements View.OnClickListener {
        
    final RedEnvelopeSendBranchActivity activity;
    
    RedEnvelopeTypeOneClickListener(RedEnvelopeSendBranchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.switchType(1);
    }
    
}
