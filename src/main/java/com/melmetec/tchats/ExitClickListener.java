/*
 * Closes whichever activity is on top of ActivityStack when the view is clicked; it never uses the
 * stored TerminalVerifyActivity.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.management.activity.ActivityStack;

class ExitClickListener implements android.view.View.OnClickListener {
    final TerminalVerifyActivity activity;

    ExitClickListener(TerminalVerifyActivity terminalverifyactivity) {
        activity = terminalverifyactivity;
    }

    @Override
    public void onClick(View view) {
        // The top activity may differ from the held one if another activity was pushed later.
        ActivityStack.getInstance().finishTopActivity();
    }
}
