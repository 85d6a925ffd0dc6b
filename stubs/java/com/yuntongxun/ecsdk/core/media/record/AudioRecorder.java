package com.yuntongxun.ecsdk.core.media.record;

// Stand-in for the yuntongxun ECSDK recording engine; it names the callback of a recording.
public class AudioRecorder {
	public interface RecordingCallback {
		void onRecordingAmplitude(double amplitude);

		void onRecordingComplete();

		void onRecordingTimeOut();
	}
}
