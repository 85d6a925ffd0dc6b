package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK capture size and frame rate a camera supports.
public class CameraCapability {
	public int width;
	public int height;
	public int maxFPS;
}
