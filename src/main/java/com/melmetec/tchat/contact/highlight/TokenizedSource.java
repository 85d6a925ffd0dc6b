/*
 * Searchable text split into tokens, with parallel arrays of token types, start offsets and texts
 * that a subclass fills in, plus the keyword strings supplied at construction.
 */
package com.melmetec.tchat.contact.highlight;

public abstract class TokenizedSource extends SearchSource {
	public int[] tokenTypes;
	public int[] tokenOffsets;
	public String[] tokenTexts;
	public String[] keywords;

	public String[] getKeywords() {
		return keywords;
	}

	public String[] getTokenTexts() {
		return tokenTexts;
	}

	public int[] getTokenTypes() {
		return tokenTypes;
	}

	public int[] getTokenOffsets() {
		return tokenOffsets;
	}

	@SuppressWarnings("unused")
	private TokenizedSource(String text) {
		super(text);
	}

	public TokenizedSource(String text, String[] keywords) {
		super(text);
		this.keywords = keywords;
	}

	@Override
	public int getLength() {
		// Counts only Han, letter and digit tokens, so space and other-symbol tokens add nothing
		// to the length.
		int length = 0;
		if (tokenTypes != null) {
			for (int type : tokenTypes) {
				if (type == CharTypeFlags.TYPE_HAN
						|| type == CharTypeFlags.TYPE_LETTER
						|| type == CharTypeFlags.TYPE_DIGIT) {
					length++;
				}
			}
		}
		return length;
	}
}
