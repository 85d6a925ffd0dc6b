package com.melmetec.tchats;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/** 系统弹框（当前为是否修改手势密码弹框）点击回调handler */
class ResetGuestDialogHandler extends Handler {
    // 提交
    private static final int COMMIT_FIRST = 101;

    final ResetGuestDialogRunnable parent;

    ResetGuestDialogHandler(ResetGuestDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The fail count is cleared for every button, not only commit.
        AppPreferences.setGestureLoginFailTimes(0);
        // Any other button only clears state. The reset flag and popup below are handled the same
        // way whichever button was pressed.
        switch (msg.what) {
            case COMMIT_FIRST:
                // The target activity reads mode_key 0 and mInto 10.
                Intent createIntent = new Intent(parent.activity, WiCreateOrResetGesturePwdActivity.class);
                createIntent.putExtra("mode_key", 0);
                createIntent.putExtra("mInto", 10);

                parent.activity.startActivity(createIntent);
                parent.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            default:
                break;
        }

        // 重置手势密码标志位
        AppPreferences.setResetGestureFlag(UserSession.getUserId(), false);

        // 关闭弹框
        PopupDialogManager.getInstance().closePopup();
    }
}
