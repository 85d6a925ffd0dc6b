/*
 * Handles the update dialog's buttons. what 101 starts the download through the host
 * AppUpdateManager. For a forced update, both 101 and 100 then cancel all notifications, finish
 * every activity in the ActivityStack and call MobclickAgent.c. Any other value is only logged.
 */
package com.melmetec.tchat.controller2;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.controller.NotificationController;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchats.App;
import com.umeng.analytics.MobclickAgent;

class VersionDialogHandler extends Handler {
    final VersionDialogTask task;

    VersionDialogHandler(VersionDialogTask task) {
        // The no-argument Handler constructor binds to the looper of the creating thread, which is
        // the thread running VersionDialogTask.run.
        super();
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 点击提示框中的【确定】按钮
        if (msg.what == 101) {
            // The download starts before the forced-update exit steps run.
            task.host.startDownload();
            if (task.host.forceUpdating) {// 若是强制更新，则需要退出应用，取消所有通知。
                task.host.logError("[showVersionDlg] -- force update 1 : ");
                NotificationController.getInstance(App.appContext)
                        .cancelAllNotifications();
                ActivityStack.getInstance().finishAll();
                MobclickAgent.c(App.appContext);// 友盟
            }
        }
        // 点击提示框中的【取消】按钮
        else if (msg.what == 100) {
            // 如果是强制更新，则退出应用
            if (task.host.forceUpdating) {
                task.host.logError("[showVersionDlg] -- force update 2 : ");
                NotificationController.getInstance(App.appContext)
                        .cancelAllNotifications();
                ActivityStack.getInstance().finishAll();
                MobclickAgent.c(App.appContext);// 友盟
            }
        } else {
            task.host.logError("[showVersionDlg] -- error : unkown handler type : "
                    + msg.what);
        }
    }

}
