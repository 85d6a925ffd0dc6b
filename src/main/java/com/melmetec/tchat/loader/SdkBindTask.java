/*
 * Binds the SDK through ReceiveController with no message. On success it resets the stored crash
 * count in the preferences, and on failure it only logs a warning.
 */
package com.melmetec.tchat.loader;

import com.melmetec.tchat.controller.ReceiveController;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.AppPreferences;

class SdkBindTask implements Runnable {
    final BaseAppLoader activity;

    SdkBindTask(BaseAppLoader activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
            //开始进行绑定
            if (!ReceiveController.getInstance().bindSdk((WiMessage) null)) {
                Logger.warn("controller_tag", "SDK bind fail!");
            } else {
                //本次启动绑定服务器成功,则把启动失败的次数清零
                AppPreferences.resetCrashCount();
            }
    }
}
