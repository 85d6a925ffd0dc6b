/*
 * Shows the activity's clear icon only while the edited field holds more than one character and
 * hides it otherwise; the before-change and on-change callbacks do nothing.
 */
package com.melmetec.tchats;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearButtonTextWatcher implements TextWatcher {
    final SsModifyInfoActivity activity;

    ClearButtonTextWatcher(SsModifyInfoActivity ssmodifyinfoact) {
        activity = ssmodifyinfoact;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The test is strictly greater than one, so length 1 gives GONE and length 2 gives
        // VISIBLE.
        if(editable.length() > 1) {
            activity.clearImage.setVisibility(View.VISIBLE);
            return;
        } else {
            activity.clearImage.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
