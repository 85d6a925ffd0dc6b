/*
 * Measurement failure reasons delivered one at a time through BpMeasureErrorCallback.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum BpMeasureError {
	Measure_Error_Body_Shake,
	Measure_Error_Pressure_Low,
	Measure_Error_Prelum_Timeout,
	Measure_Error_Measure_Pulse_Fail;
}
