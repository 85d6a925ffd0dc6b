/*
 * Hides the soft keyboard whenever the observed view is touched. Returning false leaves the touch
 * unconsumed, so the view's own touch handling still runs.
 */
package com.melmetec.tchats.ss;

import android.view.MotionEvent;
import android.view.View;

class KXContactListImportTouchListener implements android.view.View.OnTouchListener {
    final SsKXContactListImportActivity activity;

    KXContactListImportTouchListener(SsKXContactListImportActivity paramKXContactListImportActivity) {
        this.activity = paramKXContactListImportActivity;

    }

    @Override
    public boolean onTouch(View paramView , MotionEvent paramMotionEvent) {
        this.activity.hideKeyboard();
        return false;
    }
}
