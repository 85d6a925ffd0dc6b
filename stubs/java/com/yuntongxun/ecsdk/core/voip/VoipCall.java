package com.yuntongxun.ecsdk.core.voip;

// Stand-in for the yuntongxun ECSDK type of the call engine as handed out by the call service.
public interface VoipCall {
}
