package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK voice-change parameters; outFileName is where the changed voice is written.
public class Parameters {
	public String outFileName;
}
