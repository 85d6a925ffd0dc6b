/*
 * Runnable that shows the update dialog on the given activity and wires its buttons to a
 * VersionDialogHandler. host.forceUpdating is read when run executes. A forced update logs the
 * user out and shows a single OK dialog; otherwise an OK/cancel dialog goes through
 * showDialogIfActive.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.UserManager;
import com.melmetec.tchats.WiWelcomeActivity;
import com.valtetro.yunkang.R;

class VersionDialogTask implements Runnable {
    final AppUpdateManager host;
    private final Activity activity;

    VersionDialogTask(AppUpdateManager host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Created inside run, so run must execute on a thread with a looper.
        VersionDialogHandler handle = new VersionDialogHandler(this);

        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        WiWelcomeActivity welcomeActivity = null;
        // The welcome activity check only adds a log line.
        if (topActivity != null) {
            if (topActivity instanceof WiWelcomeActivity) {
                welcomeActivity = (WiWelcomeActivity) topActivity;
            }
        }

        if (welcomeActivity != null) {
            host.logError("[showVersionDlg] -- setUpdateFlag ");
        }

        // 强制升级
        if (host.forceUpdating) {
            // Logout happens before the dialog appears, so it takes effect even if no button is
            // pressed.
            UserManager.getInstance().logout();// 强制更新时注销用户
            host.logError("[showVersionDlg] -- force update dialog : ");

            PopupDialogManager.getInstance().showOkDialog(activity,
                    host.getString(R.string.tips_force_update_versions),
                    host.getString(R.string.ok), handle);
        } else {
            host.logError("[showVersionDlg] -- not force update dialog : ");

            PopupDialogManager.getInstance()
                    .showDialogIfActive(activity,
                            host.getString(R.string.tips_has_update_versions),
                            host.getString(R.string.ok),
                            host.getString(R.string.cancel), handle);
        }

    }

}
