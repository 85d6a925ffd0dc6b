package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK description of one camera.
public class CameraInfo {
	public String name;
	public CameraCapability[] caps;
}
