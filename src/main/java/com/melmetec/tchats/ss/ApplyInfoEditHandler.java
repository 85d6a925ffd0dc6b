package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

/**
 * ClassName: ApplyInfoEditHandler
 * Description: 申请异步handler
 */
class ApplyInfoEditHandler extends Handler {

    final SsApplyInfoEditActivity activity;

    ApplyInfoEditHandler(SsApplyInfoEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Only message 101 is handled, with arg1 carrying the sex value; any other what code is
        // dropped silently.
        switch (message.what) {
            //刷新性别
            case 101:
                int sex = message.arg1;
                activity.setSexText(sex);
                break;
        }
    }
}
