/*
 * Click handler that closes the cancelable loading dialog of the activity it was built with.
 */
package com.melmetec.tchats;

import android.view.View;

class CloseLoadingClickListener implements View.OnClickListener {

    final BaseActivity activity;

    CloseLoadingClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeCanceableLoadingDlg();
    }
}
