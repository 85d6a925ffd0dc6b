package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;

// Stand-in for the yuntongxun ECSDK binder interface of the IM and voice recording service; in-process (no proxy).
public interface IVoipService extends IInterface {
	String sendMessage(ECMessage message) throws RemoteException;

	String sendMessage(boolean flag, ECMessage message) throws RemoteException;

	String startVoiceRecording(String filePath) throws RemoteException;

	void stopVoiceRecording() throws RemoteException;

	boolean isRecording() throws RemoteException;

	String applySoundTouch(Parameters params) throws RemoteException;

	String handleFilePath(String path) throws RemoteException;

	void registerListener(RemoteRecordingListener listener) throws RemoteException;

	void unregisterListener(RemoteRecordingListener listener) throws RemoteException;

	/**
	 * With no onTransact override, binder transactions reach none of these methods, where an
	 * AIDL-generated Stub dispatches each one.
	 */
	abstract class Stub extends Binder implements IVoipService {
		public Stub() {
			attachInterface(this, "com.yuntongxun.ecsdk.core.service.IIMService");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
