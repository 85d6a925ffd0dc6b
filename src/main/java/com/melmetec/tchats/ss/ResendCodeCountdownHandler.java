/*
 * Updates the get-code control from countdown messages with code 1, whose arg1 holds the seconds
 * left.
 */
package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

import com.valtetro.yunkang.R;

/**
 * 重发验证码计时Hanler
 */
class ResendCodeCountdownHandler extends Handler {
    final SsWiLoginActivity activity;

    ResendCodeCountdownHandler(final SsWiLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            // arg1 is copied into the activity's verifyState, so the activity sees the latest
            // remaining count.
            activity.verifyState = msg.arg1;
            // 获得验证码按钮显示数字
            activity.getVerifyCodeText.setText(activity.verifyState + "秒后重发");
            // For example, arg1 of 5 shows "5秒后重发". arg1 of 0 first sets "0秒后重发"; then the
            // countdown stops, the retry text replaces it and the control is enabled again.
            if (activity.verifyState <= 0) {
                activity.stopCountdown();
                activity.getVerifyCodeText.setText(activity.getString(R.string.register_retryget)); // 重新获取文本
                activity.getVerifyCodeText.setEnabled(true);
            }
            break;
        default:
            break;
        }
    }
}
