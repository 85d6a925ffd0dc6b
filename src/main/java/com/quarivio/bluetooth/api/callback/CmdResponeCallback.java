/*
 * Listener receiving each CmdRespone acknowledgement; stored in
 * BluetoothSettings.cmdResponeListener.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.CmdRespone;

public interface CmdResponeCallback {
	void measureCmdResponeCallback(CmdRespone type);
}
