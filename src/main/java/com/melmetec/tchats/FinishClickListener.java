/*
 * Closes PhotoDetailActivity by calling finish each time the view it is attached to is clicked.
 */
package com.melmetec.tchats;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PhotoDetailActivity activity;

    FinishClickListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
