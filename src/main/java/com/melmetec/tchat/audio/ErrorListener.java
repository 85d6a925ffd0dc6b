/*
 * Called by MediaPlayer on a playback error: stops the progress timer if enabled, marks the player
 * STOPPED and passes path and title to onError.
 */
package com.melmetec.tchat.audio;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final AudioPlayer player;

	ErrorListener(AudioPlayer abstractPlayer) {
		player = abstractPlayer;
	}

	public boolean onError(MediaPlayer player2, int what, int extra) {
		if (player.progressEnabled) {
			player.stopProgressTask();
			player.stopProgressTimer();
		}

		player.setState(AudioPlayer.STATE_STOPPED);
		if (player.listener != null) {
			player.listener.onError(player.path, player.getTitle());
		}

		// Returning false reports the error as unhandled, so MediaPlayer may also call the
		// completion listener afterwards.
		return false;
	}

}
