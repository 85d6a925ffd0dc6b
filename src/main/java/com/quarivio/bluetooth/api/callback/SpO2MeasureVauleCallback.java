/*
 * Listener receiving a SpO2MeasureVaule key together with its value as a string.
 */
package com.quarivio.bluetooth.api.callback;

import com.quarivio.bluetooth.api.enumdefined.SpO2MeasureVaule;

public interface SpO2MeasureVauleCallback {
	void spO2MeasureVauleCallback(SpO2MeasureVaule type, String vaule);
}
