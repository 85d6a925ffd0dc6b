/*
 * Resets the login screen's arrow icon to the pull-down image whenever the popup closes, reversing
 * the pull-up image that ShowDropdownClickListener sets.
 */
package com.melmetec.tchats.ss;

import android.widget.PopupWindow;

import com.valtetro.yunkang.R;

class DropdownDismissListener implements PopupWindow.OnDismissListener {
    final SsWiLoginActivity activity;

    DropdownDismissListener(final SsWiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.pullIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pull_down));
    }
}
