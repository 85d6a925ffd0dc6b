package com.yuntongxun.ecsdk.core.voip;

// Stand-in for the yuntongxun ECSDK description of a capture device (only passed through).
public class AndroidVideoCaptureDevice {
}
