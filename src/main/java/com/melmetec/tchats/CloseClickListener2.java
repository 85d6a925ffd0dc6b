package com.melmetec.tchats;

import android.view.View;

class CloseClickListener2 implements android.view.View.OnClickListener {
    final SystemMessageActivity activity;

    CloseClickListener2(SystemMessageActivity systemmessageactivity) {
        activity = systemmessageactivity;
    }

    @Override
    public void onClick(View view) {
        // Closes only this screen, not the whole activity stack.
        activity.finish();
    }
}
