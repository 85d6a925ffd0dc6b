package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Stand-in for the yuntongxun ECSDK binder callback of recording and transfer progress; in-process (no proxy).
public interface RemoteRecordingListener extends IInterface {
	void notifyId(int serialNumber) throws RemoteException;

	void notifyDouble(int serialNumber, double value) throws RemoteException;

	void notifyLong(int serialNumber, long value) throws RemoteException;

	void notifyMixed(int serialNumber, boolean flag, int first, int second) throws RemoteException;

	void notifyProgress(int first, int second) throws RemoteException;

	void notifySecondProgress(int first, int second) throws RemoteException;

	void notifyThirdProgress(int first, int second) throws RemoteException;

	void notifyFourthProgress(int first, int second) throws RemoteException;

	void notifyByteProgress(int serialNumber, int total, int progress) throws RemoteException;

	/**
	 * No onTransact is overridden, so transactions sent through this binder never reach the notify
	 * methods, unlike an AIDL-generated Stub.
	 */
	abstract class Stub extends Binder implements RemoteRecordingListener {
		public Stub() {
			attachInterface(this, "com.yuntongxun.ecsdk.core.service.IRecordingListener");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
