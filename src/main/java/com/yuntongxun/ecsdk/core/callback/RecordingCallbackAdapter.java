/*
 * Bridges recorder callbacks to the static ChatServiceStub.callback and tags each one with the
 * owning stub's current recordSerialNumber. Amplitude updates only notify; completion and timeout
 * notify first and then call stopRecorder on the owner. A RemoteException from the notify is
 * printed and logged, never rethrown.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.media.record.AudioRecorder.RecordingCallback;
import com.yuntongxun.ecsdk.core.log.Logger;

final class RecordingCallbackAdapter implements RecordingCallback {

	final ChatServiceStub owner;

	RecordingCallbackAdapter(ChatServiceStub chatServiceStub) {
		owner = chatServiceStub;
	}

	@Override
	public final void onRecordingAmplitude(double amplitude) {
		try {
			// The serial number is read when the callback fires, not when the adapter is created.
			ChatServiceStub.callback.notifyDouble(owner.recordSerialNumber, amplitude);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
			Logger.error(ChatServiceStub.LOG_TAG, localRemoteException, "get RemoteException onRecordingAmplitude");
		}
	}

	@Override
	public final void onRecordingComplete() {
		try {
			// Listeners are notified before the recording is released; stopRecorder is skipped
			// if the notify throws.
			ChatServiceStub.callback.notifyId(owner.recordSerialNumber);
			owner.stopRecorder();
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
			Logger.error(ChatServiceStub.LOG_TAG, localRemoteException, "get RemoteException onRecordingComplete");
		}
	}

	@Override
	public final void onRecordingTimeOut() {
		try {
			// A timeout reports the fixed value 60000 with the serial number; as with completion,
			// stopRecorder only runs once that notify returns normally.
			ChatServiceStub.callback.notifyLong(owner.recordSerialNumber, 60000L);
			owner.stopRecorder();
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
			Logger.error(ChatServiceStub.LOG_TAG, localRemoteException, "get RemoteException onRecordingTimeOut");
		}
	}
}
