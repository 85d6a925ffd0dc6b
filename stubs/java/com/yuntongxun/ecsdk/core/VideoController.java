package com.yuntongxun.ecsdk.core;

import android.view.SurfaceView;
import android.view.TextureView;

// Stand-in for the yuntongxun ECSDK video renderer/camera controller; it keeps the views and draws nothing.
public class VideoController {
	private SurfaceView videoView;
	private TextureView textureView;
	private boolean needCapture = true;

	public void prepareCamera() {
	}

	public void setNeedCapture(boolean need) {
		needCapture = need;
	}

	public void setVideoView(SurfaceView view, TextureView texture) {
		videoView = view;
		textureView = texture;
	}

	public void setViews(SurfaceView view, TextureView texture) {
		setVideoView(view, texture);
	}
}
