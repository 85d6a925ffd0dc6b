/*
 * Listener receiving an EcgMeasureVaule key together with its value as a string.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.EcgMeasureVaule;

public interface EcgMeasureVauleCallback {
	void ecgMeasureVauleCallback(EcgMeasureVaule type, String vaule);
}
