/*
 * Umeng share listener that reports the outcome of a share from the setting fragment as a short
 * toast naming the platform.
 */
package com.melmetec.tchat.fragment;

import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

	final SsSettingFragment fragment;

	ShareResultListener(SsSettingFragment sssettingfragment) {
		super();
		fragment = sssettingfragment;
	}

	@Override
	public void onResult(SHARE_MEDIA paramSHARE_MEDIA) {
		Log.d("plat", "platform" + paramSHARE_MEDIA);
		// The enum's name is compared as text; WEIXIN_FAVORITE gets the favorite message, and
		// every other platform gets the share-success message.
		if (paramSHARE_MEDIA.name().equals("WEIXIN_FAVORITE")) {
			Toast.makeText(fragment.mainActivity, paramSHARE_MEDIA + " 收藏成功啦",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(fragment.mainActivity, paramSHARE_MEDIA + " 分享成功啦",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(SHARE_MEDIA paramSHARE_MEDIA, Throwable paramThrowable) {
		// The throwable is neither logged nor shown.
		Toast.makeText(fragment.mainActivity, paramSHARE_MEDIA + " 分享失败啦",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(SHARE_MEDIA paramSHARE_MEDIA) {
		Toast.makeText(fragment.mainActivity, paramSHARE_MEDIA + " 分享取消了",
				Toast.LENGTH_SHORT).show();
	}
}
