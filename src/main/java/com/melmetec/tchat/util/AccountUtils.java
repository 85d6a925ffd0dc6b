/*
 * Same lookup as AccountUtil: each call asks UserSession for the uaid.
 */
package com.melmetec.tchat.util;

/**
 * The current user's id (UserSession's).
 */
public class AccountUtils {

	public static long getCurrentUserId() {
		return UserSession.getUAId();
	}
}
