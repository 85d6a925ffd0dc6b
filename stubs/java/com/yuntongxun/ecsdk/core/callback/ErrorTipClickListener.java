package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

// Stand-in for the yuntongxun ECSDK holder of the deferred remote operation type.
final class ErrorTipClickListener {
	interface RemoteOperation {
		void run(RemoteCallInterface call) throws RemoteException;
	}
}
