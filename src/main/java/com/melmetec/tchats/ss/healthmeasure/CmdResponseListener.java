/*
 * Relays each response the device sends to a measuring command on to the activity's onCmdRespone
 * method, unchanged.
 */
package com.melmetec.tchats.ss.healthmeasure;

import com.quarivio.bluetooth.api.callback.CmdResponeCallback;
import com.quarivio.bluetooth.api.enumdefined.CmdRespone;

class CmdResponseListener implements CmdResponeCallback {
	final TCXYBaseActivity activity;

	CmdResponseListener(TCXYBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void measureCmdResponeCallback(CmdRespone respone) {
		activity.onCmdRespone(respone);
	}
}
