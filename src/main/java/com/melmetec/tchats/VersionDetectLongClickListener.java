/*
 * Shows database info on a long press of the view, skipping the tap count.
 */
package com.melmetec.tchats;

import android.view.View;

class VersionDetectLongClickListener implements android.view.View.OnLongClickListener {
    final VersionDetectActivity activity;

    VersionDetectLongClickListener(VersionDetectActivity versiondetectactivity) {
        activity = versiondetectactivity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.showDatabaseInfo();
        // Returning false leaves the long press unconsumed, so a click can still be delivered on
        // release and counted by countTap.
        return false;
    }
}
