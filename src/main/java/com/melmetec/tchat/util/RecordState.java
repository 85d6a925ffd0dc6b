/*
 * Exposes AudioRecorder's recording value under a chat-side name, equal to
 * RecordConstants.STATE_RECORDING.
 */
package com.melmetec.tchat.util;

/**
 * The recording state of a chat's voice input.
 */
public class RecordState {
	public static final int RECORDING = AudioRecorder.RECORD_STATUS_RECORDING;
}
