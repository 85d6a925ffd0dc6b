/*
 * Gives chat code state names that compare equal to AudioRecorder's status values; STATE_FAILED
 * alone is a literal here.
 */
package com.melmetec.tchat.util;

/**
 * States and limit of voice recording in a chat; the states share the values of
 * AudioRecorder's RECORD_STATUS codes, since one field holds both.
 */
public class RecordConstants {
	/**
	 * Longest recording allowed, in seconds.
	 */
	public static final int MAX_SECONDS = 60;
	public static final int STATE_IDLE = AudioRecorder.RECORD_STATUS_RESET;
	public static final int STATE_RECORDING = AudioRecorder.RECORD_STATUS_RECORDING;
	public static final int STATE_STOPPED = AudioRecorder.RECORD_STATUS_COMPLETE;
	public static final int STATE_FAILED = 4;
}
