package com.yuntongxun.ecsdk.core.media;

import android.media.AudioRecord;

// Stand-in for the yuntongxun ECSDK PCM recorder state read by its position listener.
public class AudioRecorder {
	static final String TAG = "ECSDK.AudioRecorder";

	public interface DataCallback {
		void onAudioData(byte[] data, int length);
	}

	AudioRecord audioRecord;
	byte[] buffer;
	int bitsPerSample = 16;
	short maxAmplitude;
	DataCallback dataCallback;

	// little-endian 16-bit sample
	static short bytesToShort(byte low, byte high) {
		return (short) ((low & 0xff) | (high << 8));
	}
}
