/*
 * Wraps one CallEvents object so RemoteBroadcaster can deliver it through onCallEvent to every
 * registered VoIPServiceCallback, with one dispatch per callback.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class CallEventsAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	final CallEvents events;

	CallEventsAction(RemoteBroadcaster broadcaster, CallEvents events) {
	owner = broadcaster;
	this.events = events;
	}

	@Override
	public final void dispatch(VoIPServiceCallback arg1) throws RemoteException {
		arg1.onCallEvent(events);
	}
}
