/*
 * Closes the owning SsApplyPhotoInfoEditActivity when the item at position 0 is clicked. Other
 * positions are ignored.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.listener.PositionClickListener;

/**
 * ClassName: ApplyPhotoInfoEditClickListener
 * Description: 点击按钮监听器
 */
 class ApplyPhotoInfoEditClickListener implements PositionClickListener {
    final SsApplyPhotoInfoEditActivity activity;

    ApplyPhotoInfoEditClickListener(SsApplyPhotoInfoEditActivity activity ){
        this.activity = activity;
    }

    @Override
    public boolean onClick(int position) {
        if (0 == position) {
            activity.finish();
        }
        // Returns false for every position, including 0 after finish() runs.
        return false;
    }
}
