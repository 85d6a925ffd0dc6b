/*
 * Back handler for the system message screen. It is a package-private class that holds the
 * activity it finishes.
 */
package com.melmetec.tchats;

import android.view.View;

class SystemMessageBackClickListener implements android.view.View.OnClickListener {
    final SystemMessageActivity activity;

    SystemMessageBackClickListener(SystemMessageActivity systemmessageactivity) {
        activity = systemmessageactivity;
    }

    @Override
    public void onClick(View view) {
        // Closes only this screen, not the whole activity stack.
        activity.finish();
    }
}
