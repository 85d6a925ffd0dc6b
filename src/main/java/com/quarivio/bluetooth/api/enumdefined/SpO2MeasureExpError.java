/*
 * Finger and device in/out events delivered through SpO2MeasureExpErrorCallback, one per call.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum SpO2MeasureExpError {
	Measure_Exp_Spo2_Finger_Out,
	Measure_Exp_Spo2_Finger_In,

	Measure_Error_Spo2_Device_Out,
	Measure_Error_Spo2_Device_In;
}
