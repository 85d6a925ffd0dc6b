/*
 * Listener receiving a BpMeasureVaule key together with its value as a string.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.BpMeasureVaule;

public interface BpMeasureVauleCallback {
	void bpMeasureVauleCallback(BpMeasureVaule type,String vaule);
}
