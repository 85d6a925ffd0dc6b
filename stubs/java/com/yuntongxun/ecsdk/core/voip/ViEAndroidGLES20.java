package com.yuntongxun.ecsdk.core.voip;

// Stand-in for the yuntongxun ECSDK native OpenGL video renderer; nothing is rendered (-1: no renderer).
public class ViEAndroidGLES20 {
	public static int CreateOpenGLNative(long nativeHandler, int type, int indexTexture) {
		return -1;
	}

	public static void DrawNative(long nativeHandler) {
	}
}
