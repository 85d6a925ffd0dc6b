/*
 * Share callback for the about screen that reports each outcome as a toast naming the platform:
 * success, error or cancel.
 */
package com.melmetec.tchats.ss;

import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener
{
    final SsAboutMainActivity activity;

    ShareResultListener(SsAboutMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform)
    {
        Log.d("plat", "platform" + platform);
        // Matching on the enum name singles out WEIXIN_FAVORITE, which gets the collected message;
        // every other successful platform gets the shared message.
        if (platform.name().equals("WEIXIN_FAVORITE"))
        {
            activity.toast(platform + " 收藏成功啦");
        }
        else
        {
            activity.toast(platform + " 分享成功啦");
        }

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t)
    {
        activity.toast(platform + " 分享失败啦");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform)
    {
        activity.toast(platform + " 分享取消了");
    }
}
