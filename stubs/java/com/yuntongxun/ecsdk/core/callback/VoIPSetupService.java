package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;

// Stand-in for the yuntongxun ECSDK binder interface of the call setup service (audio, camera, rings);
// in-process, so the stub is used directly (no proxy).
public interface VoIPSetupService extends IInterface {
	int setMute(boolean mute) throws RemoteException;

	boolean getMuteStatus() throws RemoteException;

	int enableLoudSpeaker(boolean enable) throws RemoteException;

	boolean getLoudSpeakerStatus() throws RemoteException;

	void setVideoBitRates(int bitRate) throws RemoteException;

	String getCurrentCall() throws RemoteException;

	String getCallType(String callId) throws RemoteException;

	String getAudioConfigMode(String audioType) throws RemoteException;

	boolean getAudioConfig(String audioType) throws RemoteException;

	boolean getCodecEnabled(String codec) throws RemoteException;

	int setAudioConfigEnabled(String audioType, boolean enabled, String audioMode) throws RemoteException;

	void setCodecEnabled(String codec, boolean enabled) throws RemoteException;

	int getStreamType() throws RemoteException;

	NetworkStatistic getNetworkStatistic(String callId) throws RemoteException;

	CallStatisticsInfo getCallStatistics(String callId, boolean video) throws RemoteException;

	CameraInfo[] getCameraInfos() throws RemoteException;

	void setVoIPCallUserInfo(VoIPCallUserInfo info) throws RemoteException;

	void selectCamera(int width, int height, int frameRate, String rotate, boolean front) throws RemoteException;

	int setSrtpEnabled(boolean enabled, String srtpMode, int cryptType, String key) throws RemoteException;

	void setRing(boolean isCustom, String ringType, String path) throws RemoteException;

	void setVideoView(boolean hasLocalView, boolean renderLocal) throws RemoteException;

	/**
	 * This stub has no onTransact and no asInterface. A call made through its binder from another
	 * process therefore reaches none of these setup methods, while an AIDL-generated Stub would
	 * unmarshal the arguments and dispatch them.
	 */
	abstract class VoIPSetupStub extends Binder implements VoIPSetupService {
		public VoIPSetupStub() {
			attachInterface(this, "com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
