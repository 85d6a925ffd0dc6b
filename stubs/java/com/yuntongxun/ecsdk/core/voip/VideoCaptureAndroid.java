package com.yuntongxun.ecsdk.core.voip;

// Stand-in for the yuntongxun ECSDK camera capture that feeds preview frames to the native encoder (none here).
public class VideoCaptureAndroid {
	public void onPreviewFrame(byte[] data, int facing, long nativeHandler) {
	}
}
