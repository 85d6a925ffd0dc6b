package com.yuntongxun.ecsdk.core.voip;

import android.graphics.Rect;

// Stand-in for the yuntongxun ECSDK surface renderer of a call's video; it keeps the target rectangle.
public class ViESurfaceRenderer {
	private Rect rect;

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	public void release() {
		rect = null;
	}
}
