/*
 * Combines filter, state and format constants with the largest unsigned 16-bit value.
 */
package com.melmetec.tchat.constants;

public class ShortLimits implements FilterConstants, StateConstants, FormatConstants {
	public static final int MAX_UNSIGNED_SHORT = 0xFFFF;
}
