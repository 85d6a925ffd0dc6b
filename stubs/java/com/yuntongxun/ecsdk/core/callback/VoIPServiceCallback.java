package com.yuntongxun.ecsdk.core.callback;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

// Stand-in for the yuntongxun ECSDK binder callback through which the call service reports to the
// call manager; the SDK runs in the app's process, so the stub is used directly (no proxy).
public interface VoIPServiceCallback extends IInterface {
	void onCallEvent(CallEvents events) throws RemoteException;

	void onDtmf(String callId, char dtmf) throws RemoteException;

	void onDuration(long duration) throws RemoteException;

	void onHangup() throws RemoteException;

	// a peer's request to switch the call's media type
	void onMemberAdded(String callId, String callType) throws RemoteException;

	void onMemberLeft(String account) throws RemoteException;

	// a peer's answer to a media type switch
	void onMemberRemoved(String callId, String callType) throws RemoteException;

	void onRegionChanged(String account, float x, float y, float width, float height) throws RemoteException;

	void onSnapshot(String account, Bitmap bitmap, Rect rect) throws RemoteException;

	void onStart() throws RemoteException;

	void onStateChanged(String account) throws RemoteException;

	void onStop() throws RemoteException;

	void onVideoRatioChanged(VideoRatio ratio) throws RemoteException;

	void onVideoSize(int serialNumber, int resultCode) throws RemoteException;

	abstract class VoIPServiceCallbackStub extends Binder implements VoIPServiceCallback {
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IVoIPServiceCallback";

		public VoIPServiceCallbackStub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A remote binder gives null here, not a proxy as in AIDL-generated code. With no
		 * onTransact, incoming transactions reach none of these methods either.
		 */
		public static VoIPServiceCallback asInterface(IBinder binder) {
			return binder == null ? null : (VoIPServiceCallback) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
