/*
 * Each test gets a fresh AudioPlayer from the no-argument constructor, calls one method and only
 * logs the result. testPlayFile and testPlayPath need the file at testFilePath. The other tests
 * run against a player that never started: pause is a no-op because the state is STOPPED, resume
 * does nothing because player is null, position and duration read 0, and release only cancels
 * absent timers. testSetState writes 1, the value of STATE_PLAYING.
 */
package com.melmetec.tchat.audio;

import android.annotation.SuppressLint;

import java.io.File;

import com.melmetec.tchat.log.Logger;

import junit.framework.TestCase;

/**
 * 声音播放控制的测试
 */

@SuppressLint("SdCardPath")
public class AudioPlayerTest extends TestCase{
	
	private String testName = getName();
	private AudioPlayer player;
	private String testFilePath = "/mnt/sdcard/test.amr";
	
	protected void setUp() throws Exception {
		super.setUp();
		player = new AudioPlayer();
	}

	public void testPlayFile() {
		File file = new File(testFilePath);
		boolean status = player.playFile(file);
		Logger.log(testName, "test_playRecorder-->" + status);
	}

	public void testPlayPath() {
		boolean status = player.playPath(testFilePath, "");
		Logger.log(testName, "test_playRecorderTwo-->" + status);
	}

	public void testGetPosition() {
		int position = player.getPosition();
		Logger.log(testName, "test_getCurrentPalyPosition-->" + position);
	}

	public void testGetDuration() {
		int duration = player.getDuration();
		Logger.log(testName, "test_getPlayDuration-->" + duration);
	}

	public void testPause() {
		player.pause();
		Logger.log(testName, "test_pause-->");
	}

	public void testResume() {
		player.resume();
		Logger.log(testName, "test_continuePlay-->");
	}

	public void testGetState() {
		int state = player.getState();
		Logger.log(testName, "test_getPlayerState-->" + state);
	}

	public void testSetState() {
		player.setState(1);
		Logger.log(testName, "test_continuePlay-->");
	}

	public void testRelease() {
		player.release();
		Logger.log(testName, "test_release-->");
	}
}
