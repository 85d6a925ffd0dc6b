/*
 * Keeps two ints and an ECGroup and, when run, passes all three to onGroupResult on the given
 * RemoteCallInterface.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.callback.ErrorTipClickListener.RemoteOperation;
import com.yuntongxun.ecsdk.im.ECGroup;

final class RemoteCallGroup implements RemoteOperation {

    final CallServiceProxy owner;
    final int first;
    final int second;
    /**
     * Holds the group by reference, so the callback sees the ECGroup object as it is when run
     * executes; null is passed through as is.
     */
    final ECGroup group;

    RemoteCallGroup(CallServiceProxy proxy, int firstValue, int secondValue, ECGroup ecGroup) {
        this.owner = proxy;
        this.first = firstValue;
        this.second = secondValue;
        this.group = ecGroup;
    }

    @Override
    public final void run(RemoteCallInterface call) throws RemoteException {
        call.onGroupResult(this.first, this.second, this.group);
    }
}
