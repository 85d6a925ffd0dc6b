/*
 * Runs on the Looper of the thread that built the AudioPlayer and forwards the stored position,
 * duration and title to onProgress.
 */
package com.melmetec.tchat.audio;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final AudioPlayer player;
	ProgressHandler(AudioPlayer abstractPlayer) {
		player = abstractPlayer;
	}
	public void handleMessage(Message msg) {
		if (player.listener != null) {
			player.listener.onProgress(player.position, player.duration,
					player.getTitle());
		}
	}
}
