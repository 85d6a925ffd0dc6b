/*
 * Distinct power-of-two character classes, assigned per character and per token and compared by
 * equality.
 */
package com.melmetec.tchat.contact.highlight;

public interface CharTypeFlags {
	public static final int TYPE_HAN = 1;
	public static final int TYPE_LETTER = 2;
	public static final int TYPE_OTHER = 4;
	public static final int TYPE_DIGIT = 8;
	public static final int TYPE_SPACE = 16;

	void reset();
}
