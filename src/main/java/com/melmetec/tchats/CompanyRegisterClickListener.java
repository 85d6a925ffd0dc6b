/*
 * Finishes whichever activity is on top of the ActivityStack when clicked; onClick never uses the
 * stored CompanyRegisterActivity reference.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.management.activity.ActivityStack;

/**
 * Finishes the top activity on click.
 */
class CompanyRegisterClickListener implements View.OnClickListener {
    final CompanyRegisterActivity activity;
    
    CompanyRegisterClickListener(CompanyRegisterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        ActivityStack.getInstance().finishTopActivity();
    }
}
