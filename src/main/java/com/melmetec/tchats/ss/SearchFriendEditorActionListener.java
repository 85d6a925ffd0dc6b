package com.melmetec.tchats.ss;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Action id 3 is EditorInfo.IME_ACTION_SEARCH; only that action is consumed and starts a search.
 */
class SearchFriendEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final SsSearchFriendActivity activity;

    SearchFriendEditorActionListener(SsSearchFriendActivity paramSearchFriendActivity) {
        this.activity = paramSearchFriendActivity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == 3) {
            this.activity.search();
            return true;
        }
        return false;
    }
}
