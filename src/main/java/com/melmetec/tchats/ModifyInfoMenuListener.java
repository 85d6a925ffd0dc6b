/*
 * Maps ModifyInfoActivity's menu positions: 0 finishes whatever activity is on top of
 * ActivityStack, 1 submits through submitResult, others do nothing.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;
import com.melmetec.tchat.management.activity.ActivityStack;

class ModifyInfoMenuListener implements PositionClickListener {
    final ModifyInfoActivity activity;

    ModifyInfoMenuListener(ModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(int index) {
        if (index == 0) {
            ActivityStack.getInstance().finishTopActivity();
        } else if (index == 1) {
            activity.submitResult();
        }
        // Returns false for every index.
        return false;
    }
}
