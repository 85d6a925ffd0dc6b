/*
 * Keeps two ints and a raw List and, when run, passes them in order to onListComplete on the given
 * RemoteCallInterface.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.callback.ErrorTipClickListener.RemoteOperation;

import java.util.List;

/**
 * The class RemoteCallListB.
 */
final class RemoteCallListB implements RemoteOperation {
	/** The owner. */
	final CallServiceProxy owner;

	final int first;

	final int second;

	/**
	 * The same List object given to the constructor, of unchecked element type; a null list is
	 * passed on unchanged.
	 */
	final List list;

    /**
     * Instantiates a new remote call list b.
     */
    RemoteCallListB(CallServiceProxy proxy, int firstValue, int secondValue, List values) {
		this.owner = proxy;
		this.first = firstValue;
		this.second = secondValue;
		this.list = values;
	}

    @Override
    public final void run(RemoteCallInterface call) throws RemoteException {
		call.onListComplete(this.first, this.second, this.list);
	}
}
