/*
 * Device-level measurement errors delivered through DeviceMeasureErrorCallback, one per call.
 */
package com.quarivio.bluetooth.api.enumdefined;

public enum DeviceMeasureError {
	Measure_Error_Device_Low_Power,
	Measure_Error_Device_Not_Support_Check_Type;
}
