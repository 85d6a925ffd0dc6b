/*
 * Click handler that opens the contact detail screen's verification dialog through
 * showVerifyDialog.
 */
package com.melmetec.tchats;

import android.view.View;

class ContactDetailHelpClickListener implements View.OnClickListener {

    final SsBaseContactDetailActivity activity;
    
    ContactDetailHelpClickListener(SsBaseContactDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.showVerifyDialog();
    }
    
}
