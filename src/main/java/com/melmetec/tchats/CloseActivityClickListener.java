/*
 * Closes the red envelope send screen on click and plays the right-push animation pair.
 */
package com.melmetec.tchats;

import android.view.View;

import com.valtetro.yunkang.R;

class CloseActivityClickListener implements View.OnClickListener {

    final RedEnvelopeSendBranchActivity activity;

    CloseActivityClickListener(RedEnvelopeSendBranchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
        // The transition is set right after finish so it replaces the default exit animation.
        activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

}
