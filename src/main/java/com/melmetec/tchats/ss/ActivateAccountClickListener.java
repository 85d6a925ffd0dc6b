/*
 * Opens the account activation screen from the login screen with a slide-in transition, then
 * empties the phone field.
 */
package com.melmetec.tchats.ss;

import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.ActivateAccountActivity;
import com.valtetro.yunkang.R;

class ActivateAccountClickListener implements View.OnClickListener {
    final SsWiLoginActivity activity;

    ActivateAccountClickListener(final SsWiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The keyboard is closed first, while the login activity is still in front.
        activity.closeInputMethod(activity);
        // *****增加跳转界面时的过渡动画
        ActivityNavigator.open(activity, ActivateAccountActivity.class, false);
        // overridePendingTransition must follow the start call to apply to it.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        activity.clearPhoneInput();
    }
}
