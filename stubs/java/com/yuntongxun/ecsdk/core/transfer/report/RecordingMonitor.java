package com.yuntongxun.ecsdk.core.transfer.report;

import com.yuntongxun.ecsdk.core.media.record.AudioRecorder;

// Stand-in for the yuntongxun ECSDK monitor of a voice recording; its RecordingCallback is AudioRecorder's.
public class RecordingMonitor extends AudioRecorder {
	private RecordingCallback callback;

	public static RecordingMonitor create() {
		return new RecordingMonitor();
	}

	public void setRecordingCallback(RecordingCallback callback) {
		this.callback = callback;
	}
}
