/*
 * Holds one snapshot bitmap and its target rectangle so that drawing them into a capture render
 * happens when the task runs; the relay posts it to the UI thread only while capturing is on.
 */
package com.yuntongxun.ecsdk.core.call;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.yuntongxun.ecsdk.core.video.CaptureRender;

final class CaptureBitmapDrawTask implements Runnable {

	final VoipUiCallbackRelay owner;
	final CaptureRender render;
	final Bitmap bitmap;
	final Rect rect;

	CaptureBitmapDrawTask(VoipUiCallbackRelay owner, CaptureRender render, Bitmap bitmap, Rect rect) {
		this.owner = owner;
		this.render = render;
		this.bitmap = bitmap;
		this.rect = rect;
	}

	@Override
	public final void run() {
		render.drawBitmap(bitmap, rect);
	}
}
