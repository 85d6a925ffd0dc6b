/*
 * Click handler that empties the activity's inputEdit field by setting its text to an empty
 * string.
 */
package com.melmetec.tchats.ss;

import android.view.View;

class ModifyApplyInfoClearClickListener implements android.view.View.OnClickListener {
    final SsModifyApplyInfoActivity activity;

    ModifyApplyInfoClearClickListener(SsModifyApplyInfoActivity paramModifyApplyInfoActivity) {
        this.activity = paramModifyApplyInfoActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.inputEdit.setText("");
    }
}
