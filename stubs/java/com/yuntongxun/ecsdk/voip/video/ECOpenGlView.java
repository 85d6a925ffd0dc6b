package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

// Stand-in for the yuntongxun ECSDK OpenGL view that renders a call's video; this one draws nothing.
public class ECOpenGlView extends SurfaceView {
	private long duration;

	public ECOpenGlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// true when there is a view to render the local video into
	public static boolean getRenderHandle(SurfaceView view) {
		return view != null;
	}

	public void stop() {
		setVisibility(INVISIBLE);
	}

	public void hangup() {
		setVisibility(INVISIBLE);
	}

	public void updateDuration(long duration) {
		this.duration = duration;
	}
}
