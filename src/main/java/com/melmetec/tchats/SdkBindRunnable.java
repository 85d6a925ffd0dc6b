package com.melmetec.tchats;

import com.melmetec.tchat.controller.ReceiveController;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;

/** 绑定 SDK，成功后重置崩溃记录并拉取用户信息 */
class SdkBindRunnable implements Runnable {
    final MainActivity activity;

    SdkBindRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(){
        // Binds with no message. On failure only an error is logged, so the crash count is kept
        // and user info is not fetched.
        boolean success = ReceiveController.getInstance().bindSdk((WiMessage) null);
        if(!success) {
            Logger.error("controller_tag", "SDK bind fail!");
        } else  {
            // 绑定成功后重置崩溃记录次数
            AppPreferences.resetCrashCount();

            // 向服务器拉取最新的用户信息
            CompanyMessageHandler.getInstance().downloadUserInfo(UserSession.getUserId());
        }
    }
}
