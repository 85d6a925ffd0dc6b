/*
 * Hides the soft keyboard on every touch event of the view, and returns false so the view still
 * handles the touch normally.
 */
package com.melmetec.tchat.fragment;

import android.view.MotionEvent;
import android.view.View;

class SelectContactTouchListener implements View.OnTouchListener {
    final SelectContactWithOrgListFragment fragment;

    SelectContactTouchListener(SelectContactWithOrgListFragment selectContactWithOrgListFragment) {
        this.fragment = selectContactWithOrgListFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.hideSoftKeyboard();
        return false;
    }
}
