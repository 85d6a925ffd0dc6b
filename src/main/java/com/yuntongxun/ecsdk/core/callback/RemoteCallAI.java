/*
 * Holds two ints from construction and, when run is given a RemoteCallInterface, passes them to
 * its onRequestResult in the same order.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.callback.ErrorTipClickListener.RemoteOperation;

/**
 * The class RemoteCallAI.
 *
 */
final class RemoteCallAI implements RemoteOperation {
    /** The owner. */
	final CallServiceProxy owner;

	final int first;

	final int second;

    /**
     * Instantiates a new remote call ai.
     */
    RemoteCallAI(CallServiceProxy proxy, int firstValue, int secondValue) {
		this.owner = proxy;
		this.first = firstValue;
		this.second = secondValue;
	}

    /**
     * Any RemoteException thrown by the callback propagates to whoever runs this operation.
     */
    @Override
    public final void run(RemoteCallInterface call) throws RemoteException {
		call.onRequestResult(this.first, this.second);
	}
}
