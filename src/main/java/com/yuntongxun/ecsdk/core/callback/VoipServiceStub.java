/*
 * Implements the VoIP setup Binder stub by turning string arguments into ECVoIPSetupManager enum
 * constants and forwarding each call, mostly to static VoipCallApi methods and sometimes to
 * CallController. Call-specific settings and queries go through the CallController instance set by
 * bindEngine. bindEngine must therefore run with a non-null controller before getCallType,
 * setVideoView or getCurrentCall, or those throw a NullPointerException. getStreamType combines
 * the ring player from CallRenderRegistry with the audio device passed to setAudioDevice.
 */
package com.yuntongxun.ecsdk.core.callback;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.call.VoipCallApi;
import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;
import com.yuntongxun.ecsdk.core.ringtone.RingPlayer;
import com.yuntongxun.ecsdk.core.voip.AudioDeviceAndroid;

public final class VoipServiceStub extends VoIPSetupService.VoIPSetupStub {
    /**
     * AudioDeviceAndroid实例
     * 
     */
    private AudioDeviceAndroid audioDevice;
    /**
     * Audio控制器
     * 
     */
	protected VoipCallApi voipSetup;
	/**
	 * Call控制器
	 * 
	 */
	protected CallController engine;

	/**
     * 根据AudioType配置音频模式
     *
     */
    @Override
    public final int setAudioConfigEnabled(String audioType, boolean enabled, String audioMode) {
    	// Both names must match enum constants exactly. valueOf throws IllegalArgumentException
    	// for an unknown name and NullPointerException for null, and either exception propagates
    	// to the caller.
    	return VoipCallApi.setAudioDevice(ECVoIPSetupManager.AudioType.valueOf(audioType), enabled,
				ECVoIPSetupManager.AudioMode.valueOf(audioMode));
    }

    /**
     * 设置静音
     *
     * @param enable
     */
    @Override
    public final int setMute(boolean enable) {
    	return VoipCallApi.setMute(enable);
    }
    /**
     * 
     * 设置SRTP加密
     */
    @Override
    public final int setSrtpEnabled(boolean enabled, String srtpMode, int cryptType, String key) {
    	ECVoIPSetupManager.SrtpMode.valueOf(srtpMode);
    	return VoipCallApi.getDefaultStatus();
	}

	@Override
	public final String getCallType(String callId){
		ECVoIPCallManager.CallType callType = engine.getCallType();
		// A null call type from the engine yields null instead of failing on name().
		return callType != null ? callType.name() : null;
	}
	
	/**
	 * 设置视频码率
	 * 
	 */
	@Override
	public final void setVideoBitRates(int bitRate) {
	    VoipCallApi.setVideoBitRates(bitRate);
	}

	@Override
	public final void selectCamera(int width , int height , int frameRate, String rotate , boolean front ) {
		// rotate must be a Rotate constant name; the other values are passed on unchanged.
		CallController.selectCamera(width, height, frameRate, ECVoIPSetupManager.Rotate.valueOf(rotate), front);
	}

	@Override
	public final void setVoIPCallUserInfo(VoIPCallUserInfo info) {
		CallController.setUserInfo(info);
	}
	
	public final void bindEngine(CallController controller , VoipCallApi callApi) {
		this.engine = controller;
		this.voipSetup = callApi;
		// The audio controller is wired only when a controller is given. A null controller still
		// replaces the previous one, which leaves the engine-based methods unusable.
		if (engine != null) {
			engine.setAudioController(voipSetup);
		}
	}

	/**
	 * May be null. getStreamType then falls back to the ring player or to 0.
	 */
	public final void setAudioDevice(AudioDeviceAndroid audioDevice) {
		this.audioDevice = audioDevice;
	}
	 
	  /**
     * 设置是否开启采用上传功能
     * @param enable 取值true/false
     * @param codec  Codec枚举类型采用格式
     */
	@Override
	public final void setCodecEnabled(String codec, boolean enable) {
		VoipCallApi.setCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codec), enable);
	} 

	@Override
	public final void setRing(boolean isCustom, String ringType, String path){
		// The flag, type name and path are forwarded unchanged; ringType is not parsed into an
		// enum here.
		VoipCallApi.reportCallStatus(isCustom, ringType, path);
	}
	
	@Override
	public final void setVideoView(boolean hasLocalView, boolean renderLocal) {
		// Needs a bound engine; both flags are handed over as given.
		engine.setVideoFlags(hasLocalView, renderLocal);
	} 
	
	 @Override
	 public final boolean getLoudSpeakerStatus() {
	    	return VoipCallApi.isSpeakerOn();
	    }

	/**
	 * 设置是否打开扬声器
	 * 
	 */
    @Override
    public final int enableLoudSpeaker(boolean enable) {
    	return VoipCallApi.setSpeakerOn(enable);
    }

    /**
     * 是否静音,true表示静音,false表示不静音
     * 
     */
    @Override
    public final boolean getMuteStatus() {
    	return VoipCallApi.isMuted();
    }
    

    /**
     * 判断音频设置是否开启
     */
    @Override
    public final boolean getAudioConfig(String audioType) {
    	ECVoIPSetupManager.AudioType.valueOf(audioType);
    	return VoipCallApi.isAudioSupported();
    }
    

    /**
     * 获取呼叫统计数据
     * 
     */
    @Override
    public final CallStatisticsInfo getCallStatistics(String callId, boolean video) {
		return VoipCallApi.getCallStatistics(callId , video);
	}
    
    /**
     * 获取当前通话ID
     * 
     */
	@Override
	public final String getCurrentCall() {
		// Reads the id from the bound engine, so bindEngine must have run first.
		return engine.getCallId();
	}
	
    /**
     * 查询配置
     * 
     */
    @Override
	public final String getAudioConfigMode(String audioType) {
    	ECVoIPSetupManager.AudioMode mode = VoipCallApi.getAudioMode(ECVoIPSetupManager.AudioType.valueOf(audioType));
    	// Unlike getCallType there is no null check here, so getAudioMode must return a mode for
    	// every type passed in.
    	return mode.name();
	}
    
    /**
     * 根据指定的codec类型获取上传功能是否开启
     * @param codec 枚举Codec类型
     * 
     */
    @Override
    public final boolean getCodecEnabled(String codec) {
    	ECVoIPSetupManager.Codec cp = ECVoIPSetupManager.Codec.valueOf(codec);
    	return VoipCallApi.isCodecEnabled(cp);
    }
    /**
     * 获取当前支持的Camera信息
     * 
     */
    @Override
    public final CameraInfo[] getCameraInfos() {
    	return CallController.getCameraInfo();
    }

    /**
     * 获取当前音频流类型
     * 
     */
	@Override
	public final int getStreamType() {
		RingPlayer ring = CallRenderRegistry.getRingPlayer();
		int streamType = 0;
		// A playing ring takes priority over the audio device. For example, with a playing ring
		// and a set device the ring's stream type is returned; with neither, the result stays 0.
		if(ring != null && ring.isPlaying()){
			streamType = ring.getStreamType();
		}else if(audioDevice != null){
			streamType = audioDevice.getAudioStreamType();
		}
		return streamType;
	}

	/**
	 * 获取NetworkStatistic
	 * 
	 */
	@Override
	public final NetworkStatistic getNetworkStatistic(String callId) {
		return VoipCallApi.getNetworkStatistic(callId);
	}
}
