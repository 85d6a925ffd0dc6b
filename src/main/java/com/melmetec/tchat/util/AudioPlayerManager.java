/*
 * One process-wide registry of AudioPlayer objects that lets callers pause every playing one at
 * once. Players are held weakly, so a player no longer referenced elsewhere drops out without an
 * explicit remove. add and stop synchronize on the single instance.
 */
package com.melmetec.tchat.util;

import com.melmetec.tchat.audio.AudioPlayer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Knows the voice players there are, so a screen that goes away can stop what is playing.
 */
public class AudioPlayerManager {

	private static final AudioPlayerManager instance = new AudioPlayerManager();

	private final Set<AudioPlayer> players = Collections.newSetFromMap(new WeakHashMap<AudioPlayer, Boolean>());

	public static AudioPlayerManager getInstance() {
		return instance;
	}

	public synchronized void add(AudioPlayer player) {
		players.add(player);
	}

	/** Pauses every player that is playing. */
	public synchronized void stop() {
		for (AudioPlayer player : players) {
			if (player.getState() == AudioPlayer.STATE_PLAYING) {
				player.pause();
			}
		}
	}
}
