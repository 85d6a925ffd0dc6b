package com.melmetec.tchats;

import android.app.Activity;

import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * Shows the reset-gesture dialog anchored on the main activity's root view. The handler keeps this
 * runnable so a button press can reach the main activity.
 */
class ResetGuestDialogRunnable implements Runnable {
    final MainActivity activity;
    private final Activity dialogActivity;

    ResetGuestDialogRunnable(MainActivity activity, Activity dialogActivity) {
        this.activity = activity;
        this.dialogActivity = dialogActivity;
    }

    @Override
    public void run() {
        ResetGuestDialogHandler handler = new ResetGuestDialogHandler(this);
        PopupDialogManager.getInstance().showSystemDialog(dialogActivity, activity.rootView,
                activity.getResources().getString(R.string.reset_guest_tips), handler);
    }
}
