package com.melmetec.tchat.audio;

import com.melmetec.tchat.log.Logger;

import junit.framework.TestCase;

/**
 * Tests run without a started recording, so stop and cancel only exercise the null and idle paths;
 * toggleRecording starts a real recording.
 */
public class AudioRecorderTest extends TestCase{
	
	private String testName = getName();
	private AudioRecorder recorder;
	
	protected void setUp() throws Exception {
		super.setUp();
		recorder = new AudioRecorder();
	}

	public void testSetMaxDuration() {
		recorder.setMaxDuration(60);
		Logger.log(testName, "test_setRecorderTotalTime----->");
	}

	public void testGetAmplitude() {
		double currentVoices = recorder.getAmplitude();
		Logger.log(testName, "test_getAmplitude----->" + currentVoices);
	}

	public void testStopRecording() {
		recorder.stopRecording(true);
		Logger.log(testName, "test_stopRecorder----->");
	}

	public void testToggleRecording() {
		recorder.toggleRecording();
		Logger.log(testName, "test_stopRecorder----->");
	}

	public void testCancelRecording() {
		recorder.cancelRecording();
		Logger.log(testName, "test_deleteRecorder----->");
	}
}
