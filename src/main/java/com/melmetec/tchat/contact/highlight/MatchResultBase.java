/*
 * Shared state for match results: the searched keyword, its match array and a lazily computed
 * rank.
 */
package com.melmetec.tchat.contact.highlight;

public abstract class MatchResultBase {
	public final int FLAG_EXACT = 1 << 30;
	public final int FLAG_PARTIAL = 1 << 29;
	public String text;
	protected int[] matchRanges;
	/**
	 * A value of -1 marks the rank as not yet computed.
	 */
	protected int rank = -1;

	public MatchResultBase(String text, int[] matchRanges) {
		this.text = text;
		this.matchRanges = matchRanges;
	}

	abstract public int getWeight();

	abstract public boolean hasMatch();
}
