/*
 * Opens the saved-user dropdown on the login screen and switches the arrow icon to the pull-up
 * image.
 */
package com.melmetec.tchats.ss;

import android.view.View;

import com.valtetro.yunkang.R;

class ShowDropdownClickListener implements View.OnClickListener {
    final SsWiLoginActivity activity;

    ShowDropdownClickListener(final SsWiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // 隐藏键盘
        if (activity.savedUsers.size() == 0) {
            return;
        }
        // Acts only when the activity's hasFocus flag is set, and closes the keyboard before the
        // dropdown opens.
        if (activity.hasFocus) {
            activity.closeInputMethod(activity);
            activity.showUserDropdown();
            activity.pullIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pull_up));
        }
    }
}
