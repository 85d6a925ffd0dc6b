/*
 * Tracks whether a video surface exists. The manager's capturing flag follows whether the holder
 * is non-null, and the relay drops snapshots while the flag is false.
 */
package com.yuntongxun.ecsdk.core.call;

import android.view.SurfaceHolder;

import com.yuntongxun.ecsdk.core.video.VideoEventListener;

final class SurfaceHolderCallback implements VideoEventListener {

	final CallManagerImpl manager;

	SurfaceHolderCallback (CallManagerImpl manager) {
        this.manager = manager;
    }

	@Override
	public final void onSurfaceChanged ( final SurfaceHolder holder) {
		manager.capturing = holder != null;

	}
}
