package com.melmetec.tchats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/** SDK_STATUS_CHANAGE 广播接收者 */
class SdkStatusReceiver extends BroadcastReceiver {
    final MainActivity activity;

    SdkStatusReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the status-change action is handled. A null intent or any other action is ignored.
        if (intent != null && ("sdk_status_chanage".equals(intent.getAction()))) {

            // A missing status extra reads as 0, which matches neither branch below, so nothing
            // happens.
            int sdkStatus = intent.getIntExtra("sdk_status_code", 0);
            Logger.debug("MainActivity", "recv SDK_STATUS change,sdk status = " + sdkStatus);

            // Status 5 carries a reason code in the error extra. A missing extra reads as 0, which
            // is in no list, so no dialog is shown.
            if(5 == sdkStatus ){
                // 帐号在别处登录
                int reason = intent.getIntExtra("sdk_error_code", 0);
                Logger.debug("MainActivity", "recv SDK_STATUS change,sdk APP_BIND_STATUS_DUPLICATE! +reason = " + reason);

                if(reason == -206
                        || reason == -212
                        || reason == 122) {
                    // The kick flag stops a second dialog from being queued while one is showing.
                    // The task runs 300 ms later on the main handler.
                    if(!activity.kickDialogShowing) {
                        App.mainHandler.postDelayed(activity.new KickedDialogTask(R.string.account_kicked), 300);
                    }
                } else if(reason == -103
                        || reason == -207
                        || reason == -208
                        || reason == -104
                        || reason == -199
                        || reason == -100
                        || reason == -202
                        || reason == -1
                        || reason == -201) {
                    if (!activity.kickDialogShowing) {
                        App.mainHandler.postDelayed(activity.new KickedDialogTask(R.string.server_error_kicked), 300);
                    }
                } else if (reason == -100) {
                    PopupDialogManager.getInstance().showToast(App.getAppContext(), activity.getString(R.string.getucomidfaiure));
                }

            } else if (4 == sdkStatus) {
                // SDK 已解绑
                activity.onSdkUnbound();
            }
        }
    }
}
