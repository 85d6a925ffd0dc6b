package com.yuntongxun.ecsdk.core.media;

import android.content.Context;

// Stand-in for the yuntongxun ECSDK shared HTTP client of media transfers (kept only as a reference).
public class SharedClient {
	private final Context context;

	public SharedClient(Context context) {
		this.context = context;
	}
}
