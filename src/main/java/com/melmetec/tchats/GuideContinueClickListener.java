/*
 * Ends the user guide: it records in preferences that the guide was shown, starts
 * WiWelcomeActivity and finishes the guide with a slide-left animation.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

class GuideContinueClickListener implements android.view.View.OnClickListener {
    final UserGuideActicity activity;

    GuideContinueClickListener(UserGuideActicity userguideacticity) {
        activity = userguideacticity;
    }

    @Override
    public void onClick(View view) {
        // The flag is written before the new activity starts.
        AppPreferences.setUserGuideShown(true);
        Intent intent = new Intent(activity, WiWelcomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
        // Called after finish so that the transition applies to this screen closing.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
