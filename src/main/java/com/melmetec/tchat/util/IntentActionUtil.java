/*
 * Maps an intent action to its message type through StringUtils.getActionCode.
 */
package com.melmetec.tchat.util;

/**
 * The message type an intent action stands for (StringUtils').
 */
public class IntentActionUtil {

	public static int toActionId(String action) {
		return StringUtils.getActionCode(action);
	}
}
