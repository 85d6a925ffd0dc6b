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
        // Only the gender dialog's what codes are handled (0 woman, 1 man); any other what code is
        // dropped silently.
        switch (message.what) {
            //刷新性别
            case 0:
            case 1:
                int sex = message.what;
                activity.setSexText(sex);
                break;
        }
    }
}
