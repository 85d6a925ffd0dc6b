/*
 * Umeng share callback for the add-friend screen. Each outcome (cancelled, failed or succeeded)
 * becomes a short toast that starts with the platform's name.
 */
package com.melmetec.tchats.ss;

import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shows toasts for the outcome of a share.
 */
class AddFriendShareResultListener implements UMShareListener {
    final SsAddFriendMainActivity activity;

    AddFriendShareResultListener(final SsAddFriendMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final SHARE_MEDIA platform) {
        Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(final SHARE_MEDIA platform, final Throwable t) {
        Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(final SHARE_MEDIA platform) {
        Log.d("plat", "platform" + platform);

        // A WeChat favorite reports "saved" rather than "shared".
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            Toast.makeText(activity, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

    }
}
