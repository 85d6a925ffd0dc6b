/*
 * Formats a byte count as text through StringUtils.formatFileSize.
 */
package com.melmetec.tchat.util;

/**
 * Number formats (StringUtils').
 */
public class FormatUtil {

	public static String formatFileSize(long size) {
		return StringUtils.formatFileSize(size);
	}
}
