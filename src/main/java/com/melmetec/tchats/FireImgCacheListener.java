/*
 * Receives image download callbacks and routes them to the image screen. Result code 0 posts a
 * runnable that loads the downloaded path, and any other code shows a failure toast. Progress
 * updates post a runnable that shows the percentage.
 */
package com.melmetec.tchats;

import android.content.Context;

import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 下载图片缓存事件
 */
class FireImgCacheListener implements WiCacheManagement.LoadCallback{
	
	final FireImgActivity activity ;
	
	FireImgCacheListener(FireImgActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onResult(String key, String path, int code) {
		if(code == 0){
			// When the activity's handler is null, a successful result is dropped; progress is
			// dropped the same way below.
			if(activity.handler != null){
				activity.handler.post(activity.new ImageLoadRunnable(path));
			}
		}else{
			// The failure toast is shown directly from this callback, not through the handler.
			PopupDialogManager.getInstance().showToast((Context) activity, activity.getResources().getString(R.string.downloadpicfailure));
		}
	}

	@Override
	public void onProgress(String key, int percent) {
		if(activity.handler != null){
			activity.handler.postDelayed(new FireImgProgressRunnable(this, percent),0);
		}
	}
}
