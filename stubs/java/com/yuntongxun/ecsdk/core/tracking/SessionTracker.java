package com.yuntongxun.ecsdk.core.tracking;

// Stand-in for the yuntongxun ECSDK session statistics; it counts the sessions started.
public class SessionTracker {
	private static final SessionTracker instance = new SessionTracker();
	private int sessions;

	public static SessionTracker getInstance() {
		return instance;
	}

	public void reset() {
		sessions++;
	}
}
