/*
 * Stores two ints and a raw List and delivers them together to onListFinished when run receives a
 * RemoteCallInterface.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.callback.ErrorTipClickListener.RemoteOperation;

import java.util.List;

/**
 * The class RemoteCallListC.
 */
final class RemoteCallListC implements RemoteOperation {
    
    /** The owner. */
    final CallServiceProxy owner;

    final int first;

    final int second;

    /**
     * Held by reference with no element type, so what the callback receives is the list's contents
     * at the moment run executes.
     */
    final List list;

    /**
     * Instantiates a new remote call list c.
     */
    RemoteCallListC(CallServiceProxy proxy, int firstValue, int secondValue, List values) {
        owner = proxy;
        first = firstValue;
        second = secondValue;
        list = values;
    }

    @Override
    public final void run(RemoteCallInterface call) throws RemoteException {
        call.onListFinished(first, second, list);
    }
}
