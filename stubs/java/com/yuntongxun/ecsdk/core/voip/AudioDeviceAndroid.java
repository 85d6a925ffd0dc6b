package com.yuntongxun.ecsdk.core.voip;

import android.media.AudioManager;

// Stand-in for the yuntongxun ECSDK audio device of calls; calls play on the voice call stream.
public class AudioDeviceAndroid {
	public int getAudioStreamType() {
		return AudioManager.STREAM_VOICE_CALL;
	}
}
