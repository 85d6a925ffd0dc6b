package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform list (the ones the app uses).
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE
}
