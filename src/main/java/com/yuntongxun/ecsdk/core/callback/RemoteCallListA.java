/*
 * Keeps two ints and a raw List and, when run, passes all three to onListResult on the given
 * RemoteCallInterface.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.callback.ErrorTipClickListener.RemoteOperation;

import java.util.List;

/**
 * The class RemoteCallListA.
 */
final class RemoteCallListA implements RemoteOperation {
    
    /** The owner. */
    final CallServiceProxy owner;

    final int first;

    final int second;

    /**
     * A raw List with an unchecked element type, held by reference: changes made to it before run
     * executes reach the callback.
     */
    final List list;

    /**
     * Instantiates a new remote call list a.
     */
    RemoteCallListA(CallServiceProxy proxy, int firstValue, int secondValue, List values) {
        owner = proxy;
        first = firstValue;
        second = secondValue;
        list = values;
    }

    @Override
    public final void run(RemoteCallInterface call) throws RemoteException {
        call.onListResult(first, second, list);
    }
}
