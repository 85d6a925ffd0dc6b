/*
 * Handles title bar menu positions on the contact detail screen: 0 closes the screen, and 1 opens
 * the contact context menu anchored at the title bar's add view, with a ContactMenuHandler
 * receiving the chosen menu action.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class ContactDetailMenuListener implements PositionClickListener {

    final SsBaseContactDetailActivity activity;
    
    ContactDetailMenuListener(SsBaseContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(int which) {
        if (which == 0) {
            activity.finish();
        }
        if (which == 1) {
            PopupDialogManager.getInstance().showContactContextMenu(activity, activity.titleBar.findViewById(R.id.mTitleAdd), 
                    new ContactMenuHandler(this));
        }

        return false;
    }
    
}
