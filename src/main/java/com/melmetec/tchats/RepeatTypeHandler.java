/*
 * Sets the repeat label on the meeting screen from a message code. Codes 1 to 4 show never, daily,
 * weekly and monthly, and the view's tag stores 0 to 3.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class RepeatTypeHandler extends Handler {
    final BaseMettingActivity activity;
    
    RepeatTypeHandler(BaseMettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Each case skips the update when repeatText is null, and the tag is always one
                // less than the code; for example, what 3 shows the weekly text and stores 2.
                if (activity.repeatText != null) {
                    activity.repeatText.setText("永不");
                    activity.repeatText.setTag(0);
                }
                break;
            case 2:
                if (activity.repeatText != null) {
                    activity.repeatText.setText("每天");
                    activity.repeatText.setTag(1);
                }
                break;
            case 3:
                if (activity.repeatText != null) {
                    activity.repeatText.setText("每周");
                    activity.repeatText.setTag(2);
                }
                break;
            case 4:
                if (activity.repeatText != null) {
                    activity.repeatText.setText("每月");
                    activity.repeatText.setTag(3);
                }
                break;
            // Other codes leave the label and its tag unchanged.
            default:
                break;
        }
    }
}
