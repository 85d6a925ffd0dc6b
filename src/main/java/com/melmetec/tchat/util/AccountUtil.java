/*
 * Returns the current user's uaid by asking UserSession on every call.
 */
package com.melmetec.tchat.util;

/**
 * The current user's id (UserSession's).
 */
public class AccountUtil {

	public static long getUaId() {
		return UserSession.getUAId();
	}
}
