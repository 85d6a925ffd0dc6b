package com.yuntongxun.ecsdk.core;

// Stand-in for the yuntongxun ECSDK marker of listeners kept with a pending SDK request.
public interface ServiceListener {
}
