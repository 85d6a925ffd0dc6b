/*
 * Wraps a MediaRecorder for a single voice clip. start makes a new AMR-NB file under the cache's
 * voice folder, and stop finishes and releases the recorder. getVolume and getRecordedLength
 * report on the clip while or after recording.
 */
package com.melmetec.tchat.util;

import android.media.MediaRecorder;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message (AMR) from the microphone into the cache.
 */
public class AudioRecorder {
	public static final int RECORD_STATUS_RESET = 0;
	public static final int RECORD_STATUS_RECORDING = 1;
	public static final int RECORD_STATUS_HOLD = 2;
	public static final int RECORD_STATUS_COMPLETE = 3;
	/** Shortest voice message, in seconds. */
	public static final int MIN_RECORD_TIME = 1;

	private MediaRecorder recorder;
	private String filePath;

	public void start() {
		String dir = CacheDirs.getRootPath() + "voice/";
		CacheDirs.createDir(dir);
		// File names are the start time in milliseconds, so each start writes a new file.
		filePath = dir + System.currentTimeMillis() + ".amr";
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(filePath);
			// The setters must run in this order (source, format, encoder, file) before prepare,
			// or MediaRecorder throws IllegalStateException.
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			Logger.error("AudioRecorder", "start failed: " + e);
			// On failure the recorder is released and nulled, so stop then does nothing and
			// getVolume returns 0.
			recorder.release();
			recorder = null;
		}
	}

	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped before any data was recorded
			}
			recorder.release();
			recorder = null;
		}
	}

	/** The loudest level since the last call (0 to 32767), 0 when not recording. */
	public double getVolume() {
		return recorder == null ? 0 : recorder.getMaxAmplitude();
	}

	public String getFilePath() {
		return filePath;
	}

	/** Bytes recorded so far (0 when the microphone gives nothing). */
	public long getRecordedLength() {
		return filePath == null ? 0 : new File(filePath).length();
	}
}
