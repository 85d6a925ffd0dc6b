/*
 * Shows the download percentage on the image screen, such as "42%" for progress 42, when the
 * progress text view exists.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.log.Logger;

class FireImgProgressRunnable implements Runnable{
	
	/**
	 * Reaches the activity through the cache listener that created this runnable.
	 */
	final FireImgCacheListener outer ;
	private final int progress ;
	
	FireImgProgressRunnable(FireImgCacheListener activity , int progress){
		this.outer = activity ;
		this.progress = progress ;
	}

	@Override
	public void run() {
		if (null != outer.activity.progressText) {
			Logger.debug("xiaoming", " 进来 进度 :" + progress);
			outer.activity.progressText.setText(progress + "%");
		}
	}
}
