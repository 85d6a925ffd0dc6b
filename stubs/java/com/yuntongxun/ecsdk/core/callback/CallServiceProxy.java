package com.yuntongxun.ecsdk.core.callback;

// Stand-in for the yuntongxun ECSDK client proxy that owns the deferred RemoteCall* operations.
final class CallServiceProxy {
}
