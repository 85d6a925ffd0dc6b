package com.melmetec.tchats;

import android.view.View;

/**
 * Closes the help page.
 */
class FinishClickListener2 implements View.OnClickListener {
    
    final SettingHelpActivity activity;
    
    FinishClickListener2(SettingHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
