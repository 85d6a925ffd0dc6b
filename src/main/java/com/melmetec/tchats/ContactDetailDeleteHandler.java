/*
 * Handles the delete confirmation on the contact screen. Only what 101 acts: it checks the network
 * through App.appContext, then asks FriendController to delete the user id in contactInfo. Any
 * other code does nothing.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * Message 101 deletes the shown friend once network is available.
 */
class ContactDetailDeleteHandler extends Handler {
        
    final SsBaseContactDetailActivity activity;
    
    ContactDetailDeleteHandler(SsBaseContactDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // The default Handler.handleMessage does nothing, so this call has no effect on the switch
        // below.
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                // No network: toast and stop, so no delete call is made.
                if (!NetworkUtils.isNetworkAvailable(App.appContext)) {
                    PopupDialogManager
                            .getInstance()
                            .showToast(
                                    (Context) this.activity,
                                    this.activity.getResources().getString(
                                            R.string.check_net_setting));
                    return;
                }
                // Uses the user id held in contactInfo. For a contact opened by kxId, that id
                // stays 0 or less until the info reply fills it in.
                FriendController.getInstance().deleteFriend(
                        this.activity.contactInfo.getUserId());
                break;

            default:
                break;
        }
    }
    
}
