/*
 * Holds a key and a single DTMF character and, when dispatched, hands both to onDtmf of the given
 * VoIPServiceCallback; RemoteBroadcaster builds one for each onDtmf call.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

final class CharEventAction implements RemoteVoipManager.RemoteAction {

	final RemoteBroadcaster owner;

	final String key;

	final char symbol;

	CharEventAction(RemoteBroadcaster broadcaster, String key, char symbol) {
	owner = broadcaster;
	this.key = key;
	this.symbol = symbol;
        }

	@Override
	public final void dispatch(VoIPServiceCallback arg1) throws RemoteException {
		arg1.onDtmf(key, symbol);
	}
}
