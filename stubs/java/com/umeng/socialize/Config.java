package com.umeng.socialize;

/**
 * Stand-in for Umeng share's Config switches.
 */
public class Config {
	public static boolean dialogSwitch = true;
	public static boolean IsToastTip = false;
}
