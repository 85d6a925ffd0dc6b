/*
 * Lets the soft keyboard's action key trigger the activity's search(), the same method
 * SearchFriendClickListener calls.
 */
package com.melmetec.tchats.ss;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Only EditorInfo.IME_ACTION_SEARCH is consumed and starts a search.
 */
class SearchFriendEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final SsSearchFriendActivity activity;

    SearchFriendEditorActionListener(SsSearchFriendActivity paramSearchFriendActivity) {
        this.activity = paramSearchFriendActivity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == EditorInfo.IME_ACTION_SEARCH) {
            this.activity.search();
            return true;
        }
        // Other actions, such as done or next, return false and are left to the framework's
        // default handling.
        return false;
    }
}
