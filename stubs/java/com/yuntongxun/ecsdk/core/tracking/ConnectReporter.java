package com.yuntongxun.ecsdk.core.tracking;

import com.yuntongxun.ecsdk.core.jni.Connector;
import com.yuntongxun.ecsdk.core.log.Logger;

// Stand-in for the yuntongxun ECSDK connection report; it only logs the connect answer.
public class ConnectReporter {
	public static void report(Connector connector) {
		Logger.d("ECSDK.ConnectReporter", "connected result %d", connector == null ? -1 : connector.resultCode);
	}
}
