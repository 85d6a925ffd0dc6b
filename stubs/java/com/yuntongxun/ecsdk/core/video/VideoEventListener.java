package com.yuntongxun.ecsdk.core.video;

import android.view.SurfaceHolder;

// Stand-in for the yuntongxun ECSDK listener of a render surface appearing (holder) or going away (null).
public interface VideoEventListener {
	void onSurfaceChanged(SurfaceHolder holder);
}
