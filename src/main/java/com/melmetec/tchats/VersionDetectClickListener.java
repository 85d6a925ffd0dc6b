/*
 * Forwards every click on its view to VersionDetectActivity.countTap and does nothing else.
 */
package com.melmetec.tchats;

import android.view.View;

class VersionDetectClickListener implements android.view.View.OnClickListener {
    final VersionDetectActivity activity;

    VersionDetectClickListener(VersionDetectActivity versiondetectactivity) {
        activity = versiondetectactivity;
    }

    @Override
    public void onClick(View view) {
        // Counts a normal tap on the icon.
        activity.countTap();
    }
}
