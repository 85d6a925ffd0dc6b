/*
 * Recomputes the envelope total through updateTotalMoney in all three text callbacks, so one edit
 * triggers three recalculations, one of them before the text has changed.
 */
package com.melmetec.tchats;

import android.text.Editable;
import android.text.TextWatcher;

class RedEnvelopeRefreshWatcher implements TextWatcher {

    final RedEnvelopeSendBranchActivity activity;

    RedEnvelopeRefreshWatcher(RedEnvelopeSendBranchActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        activity.updateTotalMoney();
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        activity.updateTotalMoney();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateTotalMoney();
    }

}
