/*
 * Handles gender choices sent as message codes 0 and 1, where the code itself is the new gender
 * value. Only when it differs from the value stored on the gender view does it update the text,
 * reload the user icon and send a modify request with mode 1.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class ContactEditHandler extends Handler {

    final BaseContactDetailEditActivity activity;

    ContactEditHandler(BaseContactDetailEditActivity baseContactDetailEditActivity) {
        this.activity = baseContactDetailEditActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 1:
                //选择了性别，然后进行更新
                int v = msg.what;
                // The gender view's tag must hold an Integer, because a null tag would throw when
                // it is unboxed here.
                int old = (Integer) activity.usersexView.getTag();
                // Choosing the gender that is already shown sends no request.
                if(v != old){
                    activity.setSexText(v);
                    activity.loadUserIcon();
                    activity.doModifyRequest(1);
                }

                break;

            default:
                break;
        }
    }
}
