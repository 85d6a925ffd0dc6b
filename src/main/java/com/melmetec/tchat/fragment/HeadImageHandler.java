/*
 * Main-thread handler for the settings fragment. Codes 1 and 2 report an avatar download result,
 * and codes 111 to 113 dispatch to invite and share actions.
 */
package com.melmetec.tchat.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.ImageUtil;

import java.io.File;

class HeadImageHandler extends Handler {

	final SsSettingFragment fragment;
	HeadImageHandler(SsSettingFragment sssettingfragment) {
		super(); 
		fragment = sssettingfragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Logger.log("SsSettingFragment --->>>> headImg", "用户没有头像，使用默认");
			fragment.mainActivity.closeCanceableLoadingDlg();
			break;
		case 2:
			Logger.log("SsSettingFragment --->>>> headImg", "用户有头像，下载后下载后显示");
			// For code 2 the bitmap arrives in msg.obj. Any older file at the user's avatar path
			// is deleted before the new one is saved.
			Bitmap bit = (Bitmap) msg.obj;
			String path = CacheDirs.getAvatarPath(fragment.loginResponse.getData()
					.getUserId());
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			ImageUtil.saveBitmap(bit, path, 50);
			// The bitmap is saved to disk before toRoundedCorners is applied for display.
			fragment.setHeadImage(BitmapUtil.toRoundedCorners(bit, 5.0F));
			// The loading dialog is closed in case 2 as well as when the user has no avatar.
			fragment.mainActivity.closeCanceableLoadingDlg();
			break;
		case 111:
			fragment.openInviteContacts();
			break;
		case 112:
			fragment.shareToWeixin();
			break;
		case 113:
			fragment.shareToWeixinCircle();
			break;	
		}
	}

}
