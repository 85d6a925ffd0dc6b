package com.yuntongxun.ecsdk;

import android.view.SurfaceView;
import android.view.TextureView;

// Stand-in for the yuntongxun ECSDK call setup API (audio, video views, rings); core.call.CallManagerImpl implements it.
public interface ECVoIPSetupManager {

	enum AudioType {AUDIO_AGC, AUDIO_EC, AUDIO_NS}

	enum AudioMode {kNsDefault, kNsConference, kNsLowSuppression, kNsModerateSuppression, kNsHighSuppression}

	enum Codec {Codec_iLBC, Codec_G729, Codec_PCMU, Codec_PCMA, Codec_H264, Codec_SILK8K, Codec_AMR, Codec_VP8,
		Codec_SILK16K, Codec_OPUS48, Codec_OPUS16, Codec_OPUS8}

	enum Rotate {ROTATE_AUTO, ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270}

	enum SrtpMode {SRTP_MODE_NONE, SRTP_MODE_AES_128, SRTP_MODE_AES_256}

	void setVoIPCallUserInfo(VoIPCallUserInfo callUserInfo);

	void setVideoView(SurfaceView localView, SurfaceView remoteView);

	void setVideoView(SurfaceView videoView);

	void setNewVideoView(SurfaceView videoView, TextureView textureView);

	boolean getMuteStatus();

	int setMute(boolean muted);

	boolean getLoudSpeakerStatus();

	int enableLoudSpeaker(boolean enable);

	boolean getAudioConfig(AudioType audioType);

	AudioMode getAudioConfigMode(AudioType audioType);

	int setAudioConfigEnabled(AudioType audioType, boolean enabled, AudioMode audioMode);

	CallStatisticsInfo getCallStatistics(String callId, boolean isVideo);

	NetworkStatistic getNetworkStatistic(String callId);

	CameraInfo[] getCameraInfos();

	void selectCamera(int width, int height, int frameRate, Rotate rotate, boolean frontCamera);

	boolean getCodecEnabled(Codec codec);

	void setCodecEnabled(Codec codec, boolean enabled);

	int getStreamType();

	void setInComingRingUrl(boolean isCustom, String path);

	void setOutGoingRingUrl(boolean isCustom, String path);

	void setBusyRingTone(boolean isCustom, String path);

	void setIncomingCallRingSilent();

	boolean isIncomingSoundEnabled();

	void setIncomingSoundEnabled(boolean enabled);

	boolean isOutgoingSoundEnabled();

	void setOutgoingSoundEnabled(boolean enabled);

	boolean isDisconnectSoundEnabled();

	void setDisconnectSoundEnabled(boolean enabled);

	int setSrtpEnabled(boolean enabled, SrtpMode srtp, int cryptType, String encryptionKey);

	void setVideoBitRates(int videoBitRate);

	void setNeedCapture(boolean need);
}
