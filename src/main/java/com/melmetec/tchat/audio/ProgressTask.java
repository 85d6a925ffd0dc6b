/*
 * Runs every 200 ms on the player's Timer thread; when the position has advanced it is stored and
 * an empty message wakes ProgressHandler.
 */
package com.melmetec.tchat.audio;

import android.os.Message;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
	final AudioPlayer player;

	ProgressTask(AudioPlayer abstractPlayer) {
		player = abstractPlayer;
	}

	@Override
	public void run() {
		int newPos = player.player.getCurrentPosition();
		if (newPos > player.position) {
			player.position = newPos;

			Message msg = new Message();
			player.progressHandler.sendMessage(msg);
		}
	}
}
