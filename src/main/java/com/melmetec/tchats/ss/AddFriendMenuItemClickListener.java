/*
 * Maps taps on the add-friend menu rows to actions by position: row 0 shares, and rows 1 to 3
 * start the scanner, contact list and nearby-accounts screens for a result.
 */
package com.melmetec.tchats.ss;

import android.view.View;
import android.widget.AdapterView;

import com.zxing.activity.CaptureActivity;

class AddFriendMenuItemClickListener implements AdapterView.OnItemClickListener {
    final SsAddFriendMainActivity activity;

    AddFriendMenuItemClickListener(final SsAddFriendMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        switch (position) {
        case 0:
            activity.shareToWeixin();
            break;
        case 1:
            // Each started screen gets its own request code (65534, 65533, 65532), so the activity
            // can tell the results apart.
            activity.startActivityForClass(CaptureActivity.class, 65534);
            break;
        case 2:
            activity.startActivityForClass(SsAddFriendByContactListActivity.class, 65533);
            break;
        case 3:
            activity.startActivityForClass(SsAroundAcountActivity.class, 65532);
            break;
        // Positions past 3 do nothing.
        default:
            break;
        }
    }
}
