/*
 * Shows the clear icon while the edit text holds more than one character and hides it otherwise,
 * rechecking after every change.
 */
package com.melmetec.tchats.ss;

import android.text.Editable;
import android.view.View;

class ModifyApplyInfoTextWatcher implements android.text.TextWatcher {
    final SsModifyApplyInfoActivity activity;

    ModifyApplyInfoTextWatcher(SsModifyApplyInfoActivity paramModifyApplyInfoActivity) {
        this.activity = paramModifyApplyInfoActivity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        // The threshold is length > 1. For example, "a" (length 1) hides the icon, "ab" (length 2)
        // shows it, and an empty field hides it.
        if (paramEditable.length() > 1) {
            this.activity.clearImage.setVisibility(View.VISIBLE);
        } else {
            this.activity.clearImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
