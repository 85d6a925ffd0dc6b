/*
 * Called by MediaPlayer when playback ends: stops the progress timer if enabled, marks the player
 * STOPPED and passes path and title to onComplete.
 */
package com.melmetec.tchat.audio;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer player;
	CompletionListener(AudioPlayer abstractPlayer) {
		player = abstractPlayer;
	}
	public void onCompletion(MediaPlayer player2) {
		if (this.player.progressEnabled) {
			this.player.stopProgressTask();
			this.player.stopProgressTimer();
		}

		this.player.setState(AudioPlayer.STATE_STOPPED);
		if (this.player.listener != null) {
			this.player.listener.onComplete(this.player.path, this.player.getTitle());
		}
	}
}
