/*
 * Handles a choice from a dialog on SsModifyInfoActivity: index 0 finishes the top activity in
 * ActivityStack, index 1 calls finishWithResult, and any other index does nothing.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;
import com.melmetec.tchat.management.activity.ActivityStack;

class DialogChoiceListener implements PositionClickListener {
    final SsModifyInfoActivity activity;

    DialogChoiceListener(SsModifyInfoActivity ssmodifyinfoact) {
        activity = ssmodifyinfoact;
    }

    @Override
    public boolean onClick(int i) {
        if(i == 0)
            ActivityStack.getInstance().finishTopActivity();
        else if(i == 1)
            activity.finishWithResult();
        // Returns false whichever index was chosen.
        return false;
    }
}
