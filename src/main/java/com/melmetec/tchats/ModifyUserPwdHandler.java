/*
 * Each message carries the chosen question text in obj and its slot, 1 to 3, in what. The handler
 * shows the text in that slot's view and stores it in the matching selectedQuestion field, so what
 * is displayed and what is recorded stay the same; other codes are ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

/**
 * 选择密保问题后更新对应问题显示的Handler
 */
class ModifyUserPwdHandler extends Handler {

    final WiModifyUserPwdSettingActivity activity;

    ModifyUserPwdHandler(WiModifyUserPwdSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs before the switch, so obj must be a String or null even for messages whose
        // code is ignored.
        String tempString = (String) msg.obj;
        switch (msg.what) {
            case 1:   //第一个问题
                activity.question1Text.setText(tempString);
                activity.selectedQuestion1 = tempString;
                break;
            case 2: //第2个问题
                activity.question2Text.setText(tempString);
                activity.selectedQuestion2 = tempString;
                break;
            case 3: //第三个问题
                activity.question3Text.setText(tempString);
                activity.selectedQuestion3 = tempString;
                break;
            default:
                break;
        }
    }
}
