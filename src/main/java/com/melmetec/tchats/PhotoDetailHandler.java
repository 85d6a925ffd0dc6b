/*
 * Refreshes PhotoDetailActivity's pager adapter when it gets what 1; other codes do nothing.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class PhotoDetailHandler extends Handler {
    final PhotoDetailActivity activity;

    PhotoDetailHandler(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The adapter may not exist yet, in which case the refresh is skipped.
                if (activity.pagerAdapter != null){
                    activity.pagerAdapter.refresh();
                }
                break;
            default:
        }
    }
}
