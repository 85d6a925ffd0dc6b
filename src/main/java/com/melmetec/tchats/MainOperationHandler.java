package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.view.PopupDialogManager;

/**
 * Uses the same codes as MainActivityHandler, but closes the popup before leaving.
 */
class MainOperationHandler extends Handler {

    private static final int LOGIN_OTHER_DEVICE = 100;

    private static final int EXIT_APP = 101;

    final MainActivity activity;

    MainOperationHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case LOGIN_OTHER_DEVICE:
                PopupDialogManager.getInstance().closePopup();
                UserManager.getInstance().backToLogin(activity);
                break;
            case EXIT_APP:
                PopupDialogManager.getInstance().closePopup();
                UserManager.getInstance().exitApp(activity);
                break;
            default:
                break;
        }
        // Reset for any code, including unknown ones, so a later kick can show its dialog again.
        activity.kickDialogShowing = false;
    }

}
