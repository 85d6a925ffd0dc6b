/*
 * Runs on the Looper of the thread that built the AudioRecorder and passes each tick's total
 * seconds and mm:ss text to onProgress.
 */
package com.melmetec.tchat.audio;

import android.os.Handler;
import android.os.Message;

class RecorderHandler extends Handler {

	final AudioRecorder recorder;

	RecorderHandler(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (recorder.listener != null) {
			recorder.listener.onProgress(msg.arg1, (String) msg.obj);
		}
	}

}
