package com.yuntongxun.ecsdk.im;

// Stand-in for the yuntongxun ECSDK IM group (only passed through).
public class ECGroup {
}
