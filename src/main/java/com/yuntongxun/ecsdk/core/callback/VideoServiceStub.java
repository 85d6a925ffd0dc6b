/*
 * Runs two separate paths. The binder methods queryState and releaseCall pass a native handle to
 * ViEAndroidGLES20, and pushData feeds frames to the capture device set with setCaptureDevice. The
 * static capture methods leave the process through the client proxy, and the constructor makes the
 * newest stub the target of those static calls.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.core.voip.ViEAndroidGLES20;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureAndroid;

import java.util.List;

/**
 * Binder stub for video rendering and capture. Its static methods forward capture requests through
 * VideoServiceCallbackImpl to the client proxy set via registerCallback.
 */
public class VideoServiceStub extends IDeviceService.Stub {
	private final static String LOG_TAG = Logger.getTag(VideoServiceStub.class);
	protected static VideoServiceStub instance;
	/**
	 * The static proxy resolves the current instance on every call, so registerCallback must be
	 * called first or those calls throw NullPointerException.
	 */
	private final static IVideoService proxy = new VideoServiceCallbackImpl();
	/**
	 * Null until registerCallback runs; each later registration replaces the previous proxy rather
	 * than adding to it.
	 */
	IVideoService callbackProxy;
	private VideoCaptureAndroid captureDevice;
	
 	public VideoServiceStub() {
 		instance = this;
	}
	
	/**
	 * Each static helper passes its arguments straight through the shared proxy and returns its
	 * result.
	 */
	public static int queryCount() throws RemoteException {
		return VideoServiceStub.proxy.queryCount();
	}
	
	public static int configure(int index, int width, int height)
			throws RemoteException {
		return VideoServiceStub.proxy.configure(index, width, height);
	}
	
	public static void startCapture(int index) throws RemoteException {
		VideoServiceStub.proxy.startCapture(index);
	}
	
	public static boolean connectDevice(int video, long buffers, String format,
			List<AndroidVideoCaptureDevice> devices) throws RemoteException {
		return VideoServiceStub.proxy.connectDevice(video, buffers, format, devices);
	}
	
	public static void stopCapture() throws RemoteException {
		VideoServiceStub.proxy.stopCapture();
	}
	
	@Override
	public final void registerCallback(IVideoService proxy) {
		this.callbackProxy = proxy;
	}
	
	public final void setCaptureDevice(VideoCaptureAndroid captureDevice) {
		this.captureDevice = captureDevice;
	}
	
	@Override
	public final int queryState(long nativeHandler, int type, int indexTexture) {
		// The native return value is passed back to the caller as is.
		return ViEAndroidGLES20.CreateOpenGLNative(nativeHandler, type, indexTexture);
	}

	@Override
	public final void releaseCall(long nativeHandler) {
		ViEAndroidGLES20.DrawNative(nativeHandler);
	}

	@Override
	public final void pushData(byte[] buffer, int facing, long nativeHandler) {
		// Frames that arrive before setCaptureDevice, or after it has been given null, are
		// dropped.
		if (captureDevice != null) {
			captureDevice.onPreviewFrame(buffer, facing, nativeHandler);
		}
	}	
}
