package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;

// Stand-in for the yuntongxun ECSDK local camera preview view; it only keeps the capture settings and the camera in use.
public class ECCaptureView extends SurfaceView {
	private int cameraIndex = Camera.CameraInfo.CAMERA_FACING_FRONT;
	private int width, height, fps;
	private ECVoIPSetupManager.Rotate rotate;

	public ECCaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void switchCamera() {
		cameraIndex = cameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK
				: Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	public void setCaptureParams(int width, int height, int fps, ECVoIPSetupManager.Rotate rotate) {
		this.width = width;
		this.height = height;
		this.fps = fps;
		this.rotate = rotate;
	}
}
