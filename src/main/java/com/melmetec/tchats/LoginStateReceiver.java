package com.melmetec.tchats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmetec.tchat.fragment.MessageFragment;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/** ACTION_LOGIN_STATE 广播接收者 */
class LoginStateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LoginStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "action_login_state".equals(intent.getAction())) {
            // A missing state reads as 0 and matches no case, so nothing is done.
            int loginState = intent.getIntExtra("login_state", 0);
            if(activity.currentFragment != null && activity.currentFragment instanceof MessageFragment){

            }
            switch (loginState) {
                case 3:
                    // 3-登录失败，4-登录超时
                    String retCode = intent.getStringExtra("loginresult_code");
                    Logger.warn("MainActivity -- onReceive -- ACTION_LOGIN_STATE " + "后台登录失败! ... retCode = " + retCode);
                    activity.handleLoginFailed(retCode);
                    break;
                case 4:
                    // A timeout only shows a toast. Nothing is retried here.
                    Logger.warn("MainActivity -- onReceive -- ACTION_LOGIN_STATE " + "登录超时! ... ");
                    PopupDialogManager.getInstance().showToast(activity.getApplicationContext(), activity.getString(R.string.login_timeout_tips));
                    break;
            }
        }
    }
}
