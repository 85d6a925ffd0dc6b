/*
 * Hands each received message batch to an UnreadUpdateTask that runs on one shared worker thread.
 */
package com.melmetec.tchat.core;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves batches of received chat messages off the caller's thread, one batch after another.
 */
public class ChatMessageDispatcher {

	private static final ChatMessageDispatcher instance = new ChatMessageDispatcher();

	/**
	 * The single-thread executor runs tasks one at a time in submission order, so two batches
	 * never overlap.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static ChatMessageDispatcher getInstance() {
		return instance;
	}

	public void dispatch(List messages) {
		worker.execute(new UnreadUpdateTask(this, messages));
	}
}
