/*
 * Hides the login notice layout whenever the watched text changes. Only onTextChanged acts; the
 * before and after callbacks are empty.
 */
package com.melmetec.tchats.ss;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginErrorHideWatcher implements TextWatcher {
    final SsWiLoginActivity activity;

    LoginErrorHideWatcher(final SsWiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s,
            final int start,
            final int count,
            final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // ****长时间不激活，提示号码过期，当用户改号时隐藏
        if (activity.noActivateLayout != null) {
            // The null check covers a notice layout field that is not set, and GONE also frees the
            // space the notice took.
            activity.noActivateLayout.setVisibility(View.GONE);
        }
    }
}
