/*
 * Static alias whose getInstance forwards to UserManager.getInstance, so both names give the same
 * result.
 */
package com.melmetec.tchats;

/**
 * The name under which many callers reach the login state: the state itself is kept by UserManager.
 */
public final class UserStateManager {

	private UserStateManager() {
	}

	public static UserManager getInstance() {
		return UserManager.getInstance();
	}
}
