/*
 * Stores two ints and, when run, hands them in construction order to onRequestReply on the
 * supplied RemoteCallInterface.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.callback.ErrorTipClickListener.RemoteOperation;

/**
 * The class RemoteCallMI.
 */
final class RemoteCallMI implements RemoteOperation {
   
    /** The owner. */
    final CallServiceProxy owner;

    final int first;

    final int second;

    /**
     * Instantiates a new remote call mi.
     */
    RemoteCallMI(CallServiceProxy proxy, int firstValue, int secondValue) {
        owner = proxy;
        first = firstValue;
        second = secondValue;
    }

    /**
     * Any RemoteException from onRequestReply is not handled here and passes back to the caller of
     * run.
     */
    @Override
    public final void run(RemoteCallInterface call) throws RemoteException {
        call.onRequestReply(first, second);
    }
}
