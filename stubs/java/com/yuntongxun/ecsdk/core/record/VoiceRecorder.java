package com.yuntongxun.ecsdk.core.record;

// Stand-in for the yuntongxun ECSDK voice recorder handle of the IM engine (no recording in this engine).
public class VoiceRecorder {
}
