/*
 * Frees audio players that have stopped. When playback for a key errors or completes, the matching
 * AudioPlayer is taken out of the adapter's audioPlayers map and released, then a list refresh is
 * requested; progress reports are ignored.
 */
package com.melmetec.tchat.adapter;

import com.melmetec.tchat.audio.AudioPlayer;

class CachedItemListener implements AudioPlayer.PlaybackListener {

	final MessageDetailAdapter adapter;

	CachedItemListener(final MessageDetailAdapter adapter) {
		super();

		this.adapter = adapter;
	}

	@Override
	public void onError(String path, String message) {
		// Keys not in the map are ignored, so a second callback for the same key does nothing.
		if (adapter.audioPlayers.containsKey(path)) {
			AudioPlayer player = adapter.audioPlayers
					.get(path);
			adapter.audioPlayers.remove(path);
			player.release();
			adapter.requestRefresh();
		}

	}

	@Override
	public void onProgress(int millisPlayed, int totalDuration, String path) {

	}

	@Override
	public void onComplete(String path, String playCompleteMsgStr) {
		if (adapter.audioPlayers.containsKey(path)) {
			AudioPlayer player = adapter.audioPlayers
					.get(path);
			adapter.audioPlayers.remove(path);
			player.release();
			adapter.requestRefresh();

		}

	}

}
