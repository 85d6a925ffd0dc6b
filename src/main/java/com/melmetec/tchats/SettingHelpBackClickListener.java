/*
 * Back handler for the help screen: it finishes only the SettingHelpActivity it holds, rather than
 * simulating the back key.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * Closes the help page.
 */
class SettingHelpBackClickListener implements View.OnClickListener {
    
    final SettingHelpActivity activity;
    
    SettingHelpBackClickListener(SettingHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
