/*
 * Runs once a second on the recorder's Timer thread: counts a second, posts progress, rolls 60
 * seconds into a minute and pauses at maxDuration.
 */
package com.melmetec.tchat.audio;

import android.os.Message;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {

	final AudioRecorder recorder;
	
	RecordTimerTask(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	public void run() {
		recorder.seconds++;

		Message msg = new Message();
		// The message goes out before the rollover, so minute 0, second 60 reports 60 and "00:60".
		msg.arg1 = recorder.seconds + recorder.minutes * 60;
		msg.obj = recorder.formatTime(recorder.minutes, recorder.seconds);
		recorder.handler.sendMessage(msg);

		if (recorder.seconds >= AudioRecorder.SECONDS_PER_MINUTE) {
			recorder.minutes++;
			recorder.seconds = 0;
		}

		if ((recorder.minutes * AudioRecorder.SECONDS_PER_MINUTE + recorder.seconds) >= recorder.maxDuration) {
			recorder.pauseRecording();
		}
	}
}
