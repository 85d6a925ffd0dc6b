package com.yuntongxun.ecsdk.core;

// Stand-in for the yuntongxun ECSDK engine controller; the ServerMode ordinal is the code the engine takes.
public class CoreController {
	public enum ServerMode {SANDBOX, PRODUCE}

	private static boolean background;

	// the proxy credentials the engine would use; this engine connects nowhere
	public static void configure(String username, String pwd) {
	}

	public static void setBackground(boolean enabled) {
		background = enabled;
	}
}
