/*
 * Click handler on the contact screen. When the contact is loaded and the session allows the user
 * type, it starts an instant meeting with an empty first argument and both user ids. Otherwise it
 * shows either the verification dialog or a cancelable notice.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;

/**
 * Calls the contact at once (an instant meeting of the two), or shows the verification dialog for disallowed user types.
 */
class ContactDetailCallClickListener implements View.OnClickListener {

    final SsBaseContactDetailActivity activity;
    
    ContactDetailCallClickListener(SsBaseContactDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // isContactLoaded is checked first, so a contact that has not loaded never reaches the
        // user-type check.
        if (this.activity.isContactLoaded) {
            if (UserSession.getInstance().isUserTypeAllowed()) {
                // Second argument is "<own id>,<contact id>", e.g. "12,34".
                this.activity.meetingService.createInstantMeeting("",
                  new StringBuilder(String.valueOf(UserSession.getInstance()
                          .getLoginUserId())).append(",")
                          .append(this.activity.contactUserId).toString());
            } else {
                PopupDialogManager.getInstance().showRzDialog(this.activity,
                        this.activity.rootView);
            }
        } else {
            // Shown when the contact has not loaded.
            this.activity.showCanceableLoadingDlg("没有好友信息！");
        }
    }
    
}
