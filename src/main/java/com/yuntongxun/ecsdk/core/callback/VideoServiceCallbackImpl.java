/*
 * Forwards each IVideoService call, with arguments and results unchanged, to callbackProxy of
 * VideoServiceStub.instance, reading that static field at call time. Calls therefore reach
 * whichever stub was constructed last. They throw NullPointerException until that stub exists and
 * registerCallback has given it a proxy.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

final class VideoServiceCallbackImpl extends IVideoService.Stub {

	@Override
	public final int queryCount() throws RemoteException {
		return VideoServiceStub.instance.callbackProxy.queryCount();
	}

	@Override
	public final int configure(int bitRate, int w, int h) throws RemoteException {
		return VideoServiceStub.instance.callbackProxy.configure(bitRate, w, h);
	}

	@Override
	public final void startCapture(int max) throws RemoteException {
		VideoServiceStub.instance.callbackProxy.startCapture(max);
	}

	@Override
	public final  boolean connectDevice(int status, long arg1, String arg2, 
			List<AndroidVideoCaptureDevice> devices) throws RemoteException {
		return VideoServiceStub.instance.callbackProxy.connectDevice(status, arg1, arg2, devices);
	}

	@Override
	public final void stopCapture() throws RemoteException {
		VideoServiceStub.instance.callbackProxy.stopCapture();
	}

}
