/*
 * Dispatches messages posted to it by their what code: 111 opens contact invitation, while 112 and
 * 113 call the activity's two sharing methods.
 */
package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

class AboutMainHandler extends Handler {

    final SsAboutMainActivity activity;

    AboutMainHandler(final SsAboutMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        // 邀请通讯录
        case 111:
            activity.openInviteContacts();
            break;
        // 分享到微信好友
        case 112:
            activity.shareToWeixin();
            break;
        // 分享到微信朋友圈
        case 113:
            activity.shareToWeixinCircle();
            break;
        // Any other code is ignored, so posting an unknown code has no effect.
        default:
            break;
        }
    }
}
