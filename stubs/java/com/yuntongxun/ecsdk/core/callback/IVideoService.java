package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

// Stand-in for the yuntongxun ECSDK binder callback of the camera capture service; in-process (no proxy).
public interface IVideoService extends IInterface {
	int configure(int index, int width, int height) throws RemoteException;

	boolean connectDevice(int video, long buffers, String format, List<AndroidVideoCaptureDevice> devices) throws RemoteException;

	int queryCount() throws RemoteException;

	void startCapture(int index) throws RemoteException;

	void stopCapture() throws RemoteException;

	abstract class Stub extends Binder implements IVideoService {
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ICallServiceCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A remote binder gives null here rather than a proxy, as AIDL-generated code would give,
		 * and the cast is not guarded by an instanceof check.
		 */
		public static IVideoService asInterface(IBinder binder) {
			return binder == null ? null : (IVideoService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
