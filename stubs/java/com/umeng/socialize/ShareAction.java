package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng share's ShareAction. The WeChat client it hands the share to is not
 * on this device, so share() reports an error to the callback.
 */
public class ShareAction {

	private SHARE_MEDIA platform;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Text, title, target URL and media are dropped here, while Umeng's ShareAction keeps them as
	 * the content it shares.
	 */
	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		return this;
	}

	public void share() {
		if (callback != null) {
			callback.onError(platform, new IllegalStateException(platform + " client not installed"));
		}
	}
}
