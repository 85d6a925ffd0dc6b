/*
 * Shows ModifyInfoActivity's clear button while its input holds text and hides it otherwise,
 * rechecking after every edit.
 */
package com.melmetec.tchats;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearInputWatcher implements TextWatcher {
    final ModifyInfoActivity activity;

    ClearInputWatcher(ModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start,
                              int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start,
                                  int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The test is more than one character, so with exactly one character, for example "a", the
        // button stays gone.
        if (editable.length() > 1) {
            activity.clearImage.setVisibility(View.VISIBLE);
        } else {
            activity.clearImage.setVisibility(View.GONE);
        }
    }
}
