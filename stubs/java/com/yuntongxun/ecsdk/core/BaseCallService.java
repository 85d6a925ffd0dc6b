package com.yuntongxun.ecsdk.core;

import android.content.Context;

// Stand-in for the yuntongxun ECSDK base of the call engine: holds the application context.
public abstract class BaseCallService {
	protected Context appContext;

	protected BaseCallService(Context context) {
		appContext = context.getApplicationContext();
	}

	public abstract void onPermissionDenied();
}
