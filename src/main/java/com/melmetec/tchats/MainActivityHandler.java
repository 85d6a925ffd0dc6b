package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

/**
 * Routes what codes 100 and 101 to the UserManager back-to-login and exit-app flows. Other codes
 * are ignored.
 */
class MainActivityHandler extends Handler {

    private static final int LOGIN_OTHER_DEVICE = 100;

    private static final int EXIT_APP = 101;

    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case LOGIN_OTHER_DEVICE:
                UserManager.getInstance().backToLogin(activity);
                break;
            case EXIT_APP:
                UserManager.getInstance().exitApp(activity);
                break;
        }
    }
}
